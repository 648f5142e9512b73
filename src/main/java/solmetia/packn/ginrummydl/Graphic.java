package solmetia.packn.ginrummydl;

import android.graphics.Bitmap;

/**
 * A card or button on the table: its picture, number, shape and picture name, where it stands
 * and how fast it moves.
 */
public class Graphic {

	private Bitmap _bitmap;
	private int cardNumber;
	private String shape;
	private String picName;
	private Coordinates _coordinates = new Coordinates();
	private Speed _speed = new Speed();

	public Graphic() {
	}

	public Graphic(Bitmap bitmap) {
		_bitmap = bitmap;
	}

	public Graphic(Bitmap bitmap, int number, String shape, String picName, int x, int y) {
		_bitmap = bitmap;
		this.cardNumber = number;
		this.shape = shape;
		this.picName = picName;
		_coordinates.setX(x);
		_coordinates.setY(y);
	}

	public Bitmap getBitmap() {
		return _bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		_bitmap = bitmap;
	}

	public int getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(int cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getShape() {
		return shape;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public Coordinates getCoordinates() {
		return _coordinates;
	}

	public Speed getSpeed() {
		return _speed;
	}

	/**
	 * An x and a y, in pixels.
	 */
	public class Pair {
		private int _x = 0;
		private int _y = 0;

		public int getX() {
			return _x;
		}

		public void setX(int value) {
			_x = value;
		}

		public int getY() {
			return _y;
		}

		public void setY(int value) {
			_y = value;
		}
	}

	/**
	 * The top left corner of the picture, and where a moving card stops.
	 */
	public class Coordinates extends Pair {
		public int stopPointX = 0;
		public int stopPointY = 0;

		// While dragged, the centre of the picture follows the finger.
		public void setTouchedX(int value) {
			setX(value - _bitmap.getWidth() / 2);
		}

		public void setTouchedY(int value) {
			setY(value - _bitmap.getHeight() / 2);
		}
	}

	/**
	 * Pixels moved on each physics step.
	 */
	public class Speed extends Pair {
	}
}
