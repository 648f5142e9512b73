package solmetia.packn.ginrummydl;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays on the table as a person would: starts the launcher, then taps and drags on the Panel.
 */
abstract class Table {

	Panel panel;
	ActivityController<MainActivity> activity;

	void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup();
		panel = (Panel) ((ViewGroup) activity.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	void startOnYourTurn() throws InterruptedException {
		start();
		waitWhileComputerPlays();
		assertEquals(1, panel.activePlayer);
	}

	void waitWhileComputerPlays() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (panel.activePlayer == 2) {
			assertTrue("the computer's turn never ends", System.currentTimeMillis() < end);
			Thread.sleep(20);
			// The drawing thread's frames go on meanwhile: the card the computer draws reaches its
			// hand before the discard. A frame that meets a hand mid-change is dropped.
			try {
				panel.updatePhysics();
			} catch (RuntimeException e) {
			}
		}
		settle();
	}

	// What the drawing thread does between frames: the cards in flight reach their places.
	void settle() {
		for (int i = 0; i < 50; i++)
			panel.updatePhysics();
	}

	// One frame of the table, painted as the drawing thread paints it on a device.
	Bitmap paint() {
		Singletone s = Singletone.getClientInstance();
		Bitmap frame = Bitmap.createBitmap(s.screenWidthPanel, s.screenHeightPanel, Bitmap.Config.ARGB_8888);
		panel.onDraw(new Canvas(frame));
		return frame;
	}

	// The computer's thread ends only with the activity; with no hand it sleeps a second a try
	// instead of spinning.
	@After
	public void park() {
		panel.player2CardList = null;
		panel.activePlayer = 2;
	}

	void touch(int action, int x, int y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		panel.dispatchTouchEvent(event);
		event.recycle();
	}

	static int centreX(Graphic g) {
		return g.getCoordinates().getX() + g.getBitmap().getWidth() / 2;
	}

	static int centreY(Graphic g) {
		return g.getCoordinates().getY() + g.getBitmap().getHeight() / 2;
	}

	void tap(Graphic g) {
		touch(MotionEvent.ACTION_DOWN, centreX(g), centreY(g));
		touch(MotionEvent.ACTION_UP, centreX(g), centreY(g));
	}

	// Picks a hand card up by its left edge, which the next card leaves bare, and lets go at (x, y).
	void drag(Graphic card, int x, int y) {
		touch(MotionEvent.ACTION_DOWN, card.getCoordinates().getX() + 2, centreY(card));
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void discard(Graphic card) {
		drag(card, centreX(top(panel.tableShowCardList)), centreY(top(panel.tableShowCardList)));
	}

	static Graphic top(ArrayList<Graphic> pile) {
		return pile.get(pile.size() - 1);
	}

	// Lays the named cards ("5l" is zz5l, the lev 5) into the first places of a hand.
	void lay(ArrayList<Graphic> hand, String... cards) {
		for (int k = 0; k < cards.length; k++)
			put(hand, k, "zz" + cards[k]);
	}

	// The card swaps places, on the table and in the lists, with the one at index k of the list.
	void put(ArrayList<Graphic> list, int k, String picName) {
		for (ArrayList<Graphic> other : Arrays.asList(panel.player1CardList, panel.player2CardList, panel.tableHideCardList, panel.tableShowCardList))
			for (int j = 0; j < other.size(); j++)
				if (picName.equals(other.get(j).getPicName())) {
					Graphic card = other.get(j), old = list.get(k);
					int x = card.getCoordinates().getX(), y = card.getCoordinates().getY();
					card.getCoordinates().setX(old.getCoordinates().getX());
					card.getCoordinates().setY(old.getCoordinates().getY());
					old.getCoordinates().setX(x);
					old.getCoordinates().setY(y);
					other.set(j, old);
					list.set(k, card);
					return;
				}
		fail("no card " + picName);
	}

	boolean needed(Graphic card) {
		for (Graphic need : panel.ListOfNeedCardsP2)
			if (need.getCardNumber() == card.getCardNumber() && need.getShape().equals(card.getShape()))
				return true;
		return false;
	}

	String picNames(ArrayList<Graphic> hand) {
		StringBuilder names = new StringBuilder();
		for (Graphic card : hand)
			names.append(card.getPicName().substring(2)).append(' ');
		return names.toString().trim();
	}
}
