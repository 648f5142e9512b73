/*
 * Runs a two-player card game on a SurfaceView. The constructor scales the bitmaps, builds a
 * 52-card deck, shuffles it and deals a face-down draw pile, a face-up discard pile and ten cards
 * to each hand. Player 1 plays by touch: onTouchEvent draws from either pile, drags cards to
 * reorder the hand and drops one onto the discard pile, while a background thread plays player 2
 * by drawing, regrouping its hand with arrangeCards and discarding its last card. activePlayer is
 * the shared turn marker (1 touch player, 2 computer, 3 round over), and both players change hands
 * and piles while holding the surface holder's lock. Moves are animated by giving a card a stop
 * point and a per-tick speed that updatePhysics applies until the card crosses a border row and
 * snaps home, and after each discard determineIfWon decides the round, updates the score and opens
 * a dialog whose dismissal deals again.
 */
package solmetia.packn.ginrummydl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import solmetia.packn.ginrummydl.Graphic.Coordinates;
import solmetia.packn.ginrummydl.Graphic.Speed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * All game state lives in instance fields that the UI thread, the computer thread and the render
 * thread all reach; touch handling and the computer thread make their changes inside
 * synchronized(getHolder()).
 */
public class Panel extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Round counter passed to DialogNewGame; it is incremented only on the UI thread, when a win
	 * or loss dialog is created.
	 */
	int gameCount=0;
	/**
	 * Keeps a second end-of-round dialog from opening: it is set false just before a dialog is
	 * posted and back to true in that dialog's dismiss listener.
	 */
	boolean showDialogNewGame=true;
	/**
	 * Top-left of the discard pile, fixed while dealing; later drops aim at the pile's top card
	 * rather than at these values.
	 */
	int tableShowCardX;
	int tableShowCardY;
	/**
	 * Base position of the draw pile; every later card in the pile is offset from it to look
	 * stacked.
	 */
	int tableHideCardX;
	int tableHideCardY;
	/**
	 * Button size, set in fillBitmapCache; fillButtons reads buttonWidth to center the continue
	 * button, so the cache must be filled first.
	 */
	int buttonWidth;
	int buttonHeight;
	/**
	 * Where the dragged card sat when the finger went down, used to put it back when a drop lands
	 * on nothing useful.
	 */
	int originX;
	int originY;
	/**
	 * Card-back images drawn in place of face-down cards; the horizontal one is the same back
	 * turned a quarter turn.
	 */
	private Graphic pointerToBlueCardHorizontal = null;
	private Graphic pointerToBlueCardVertical = null;
	/**
	 * Glow overlay that is moved onto whichever hand card the dragged card is hovering over.
	 */
	private Graphic pointerToYellowGlow = null;
	/**
	 * The card player 1 is dragging; set on ACTION_DOWN and read by the later move and up events
	 * of the same gesture.
	 */
	private Graphic _currentGraphic = null;
	private Graphic originGraphic = null;
	/**
	 * Render loop thread; surfaceCreated swaps in a new instance before starting it.
	 */
	private CardThread _thread;
	/**
	 * Scaled bitmaps keyed by drawable resource id, filled by fillBitmapCache; every card and
	 * image lookup goes through it, so an id that was never put here yields null.
	 */
	private Map<Integer, Bitmap> _bitmapCache = new HashMap<Integer, Bitmap>();
	/**
	 * The undealt deck; dealing takes all 52 cards from its end, so it is empty until the next
	 * fillCards.
	 */
	private ArrayList<Graphic> cardList = new ArrayList<Graphic>();
	/**
	 * Player 1's hand in display order; arrangeCards replaces the list object, so code must read
	 * the field again rather than keep an old reference.
	 */
	ArrayList<Graphic> player1CardList  = new ArrayList<Graphic>();
	ArrayList<Graphic> player2CardList  = new ArrayList<Graphic>();
	/**
	 * Cards the computer wants, rebuilt on every arrangeCards call for player 2 and matched
	 * against the discard top by number and shape.
	 */
	ArrayList<Graphic> ListOfNeedCardsP2  = new ArrayList<Graphic>();
	/**
	 * Face-down draw pile; its last element is the top card.
	 */
	ArrayList<Graphic> tableHideCardList  = new ArrayList<Graphic>();
	/**
	 * Discard pile; element 0 is a shadow placeholder that stays at the bottom, and the last
	 * element is the top card.
	 */
	ArrayList<Graphic> tableShowCardList  = new ArrayList<Graphic>();
	ArrayList<Graphic> buttonList  = new ArrayList<Graphic>();
	/**
	 * Paints using the asset font; the big ones are 7% and textPaintWhite 3% of the panel height.
	 */
	Paint textPaintBlack = new Paint();
	Paint textPaintWhite = new Paint();
	Paint textPaintRed = new Paint();
	Paint textPaintWhite2 = new Paint();
	boolean isFinished=false;
	boolean touchedSomething=false;
	boolean ezer=false;
	/**
	 * True while the glow overlay should be drawn over a hand card.
	 */
	boolean isGlowCard=false;
	/**
	 * Set when a round ends; besides the continue state it makes onDraw show player 2's real card
	 * faces.
	 */
	boolean isBtnContinueVisible=false;
	boolean isBtnSortVisible=true;
	/**
	 * Makes onDraw use the pressed sort image from ACTION_DOWN on the button until ACTION_UP.
	 */
	boolean isBtnSortPress=false;
	Handler handler = new Handler();
	Singletone s=Singletone.getClientInstance();
	String Player2Name = "";
	/**
	 * Round result: -1 while playing, 1 after player 1 wins, 2 after player 2 wins.
	 */
	int winOrLoose=-1;
	/**
	 * Whose turn it is: 1 for touch play, 2 for the computer thread, 3 once a round ended so
	 * neither side moves; volatile because the computer thread polls it outside the lock.
	 */
	volatile int activePlayer=1;
	int Wins=0;
	int Losses=0;

	/**
	 * Set on ACTION_DOWN when the touch hit the sort or continue button or drew a card, so the
	 * same touch does not also start a drag; ACTION_UP then releases the pressed sort image.
	 */
	boolean buttnClicked=false;

	Typeface font;

	/**
	 * Prepares everything before the surface exists, and the order matters: bitmaps must be cached
	 * before fillCards looks them up, cards must be dealt before fillButtons reads the first hand
	 * card's height, and the render thread is created here but started only in surfaceCreated.
	 */
	public Panel(Context context){
		super(context);

		Log.i("Speed Started", "Alex - The Speed game is starting!");

		// Text sizes follow the panel height; on an 800 px panel 3% and 7% give 24 and 56 px.
		int textSize=s.screenHeightPanel*3/100;
		int textSizeBig=s.screenHeightPanel*7/100;
		font = Typeface.createFromAsset(context.getAssets(), "LETRRG.TTF");

		textPaintBlack.setColor(Color.BLACK);
		textPaintBlack.setTextAlign(Paint.Align.CENTER);
		textPaintBlack.setTextSize(textSizeBig);
		textPaintBlack.setTypeface(font);

		textPaintWhite.setColor(Color.WHITE);
		textPaintWhite.setTextAlign(Paint.Align.CENTER);
		textPaintWhite.setTextSize(textSize);
		textPaintWhite.setTypeface(font);

		textPaintWhite2.setColor(Color.WHITE);
		textPaintWhite2.setTextAlign(Paint.Align.CENTER);
		textPaintWhite2.setTextSize(textSizeBig);
		textPaintWhite2.setTypeface(font);

		textPaintRed.setColor(0xff8b0000);
		textPaintRed.setTextAlign(Paint.Align.CENTER);
		textPaintRed.setTextSize(textSizeBig);
		textPaintRed.setTypeface(font);
        

		Log.i("DURAK", "Alex - The Durak game is starting!");

		// Player 2's display name is picked at random from this list; each entry must have a
		// matching player-prefixed drawable cached in fillBitmapCache, because onDraw loads the
		// avatar by that name.
		ArrayList<String> names=new ArrayList<String>();
		names.add("emma");
		names.add("grace");
		names.add("hunter");
		names.add("james");
		names.add("kayla");
		names.add("lucas");
		names.add("mason");
		names.add("tyler");
		shuffleNames(names);
		
		Player2Name=names.get(0);
		
		// Load all bitmaps and scale them
		fillBitmapCache();
		fillCards();
		shuffleArray(cardList);
		GiveCardsToPlayersAndTable();
		// Groups the computer's hand and fills its needed-cards list before its thread can take a
		// turn.
		arrangeCards(player2CardList,2);
		// Starts the computer thread; it sleeps half a second before its loop and acts only while
		// activePlayer is 2.
		this.Player2GameThread();
		fillButtons();

		int min = 1;
		int max = 2;
		Random r = new Random();
		// nextInt(2) gives 0 or 1, and adding min turns that into 1 or 2.
		int firstPlayerRoll = r.nextInt(max - min + 1) + min;

		// The roll is replaced here, so the first round opens with the computer's turn; initialize
		// rolls again for later rounds.
		firstPlayerRoll=2;
		activePlayer=firstPlayerRoll;


		originGraphic=new Graphic(_bitmapCache.get(R.drawable.zzal));
		pointerToYellowGlow=new Graphic(_bitmapCache.get(R.drawable.zzcardglow), 0, "yellow","zzcardglow",0,0);

		pointerToBlueCardVertical=new Graphic(_bitmapCache.get(R.drawable.zzbackblue),0,"blue","zzbackblue",0,0);
		pointerToBlueCardHorizontal=new Graphic(_bitmapCache.get(R.drawable.zzbackblue),0,"blue","zzbackblue",0,0);


		// The horizontal back is the vertical back rotated by -90 degrees with filtering enabled.
		Matrix mat = new Matrix();
		mat.postRotate(-90);  
		pointerToBlueCardHorizontal.setBitmap(Bitmap.createBitmap(pointerToBlueCardHorizontal.getBitmap(), 0, 0, 
				pointerToBlueCardHorizontal.getBitmap().getWidth(), pointerToBlueCardHorizontal.getBitmap().getHeight(), 
				mat, true));

		// instantiate the loop thread

		getHolder().addCallback(this);

		// This instance is replaced in surfaceCreated, because a thread that was never started is
		// not alive.
		_thread = new CardThread(this);

		setFocusable(true);

	}
	/**
	 * Fisher–Yates shuffle in place: walking from the end, each slot is swapped with a random slot
	 * at or before it.
	 */
	private void shuffleNames(ArrayList<String> myList) {
		Random r = new Random();
		for (int i = myList.size() - 1; i > 0; i--) {
			//Get a random index up to the current index to swap
			int temp = r.nextInt(i + 1);
			//Swap the random element with the present element
			String saved1=myList.get(temp);
			myList.set(temp, myList.get(i));
			myList.set(i, saved1);
		}
	}
	/**
	 * Starts a new round: empties both hands and both piles, builds and shuffles a fresh deck,
	 * deals, regroups the computer's hand and rolls who starts. It relies on cardList already
	 * being empty, which the previous deal ensures, because fillCards only appends.
	 */
	private void initialize() {

		while(player1CardList.size()>0)
			player1CardList.remove(0);
		while(player2CardList.size()>0)
			player2CardList.remove(0);

		while(tableShowCardList.size()>0)
			tableShowCardList.remove(0);

		while(tableHideCardList.size()>0)
			tableHideCardList.remove(0);

		fillCards();
		shuffleArray(cardList);
		GiveCardsToPlayersAndTable();
		arrangeCards(player2CardList,2);

		int min = 1;
		int max = 2;
		Random r = new Random();
		int x = r.nextInt(max - min + 1) + min;
		activePlayer=x;
	}
	/**
	 * Lays out the draw pile again after it was refilled from the discard pile, using the dealing
	 * formula. On 480x800 with 86x136 cards: x = 240 - 86 + 107 = 261 and y = 400 - 68 + 48 = 380,
	 * then each card steps 1 px right and 1 px up (480/320 and 800/480 in integer math).
	 */
	private void HandleTableHideCardPlaces(){
		int distanceX=pointerToBlueCardVertical.getBitmap().getWidth()*5/4;
		tableHideCardX=s.screenWidthPanel/2-pointerToBlueCardVertical.getBitmap().getWidth()+distanceX;
		tableHideCardY=s.screenHeightPanel/2-pointerToBlueCardVertical.getBitmap().getHeight()/2+s.screenHeightPanel*6/100;

		int scaleX=0;
		int scaleY=0;
		for (int i=0; i<=this.tableHideCardList.size()-1;i++){
			this.tableHideCardList.get(i).getCoordinates().setX(tableHideCardX+scaleX);
			this.tableHideCardList.get(i).getCoordinates().setY(tableHideCardY+scaleY);
			scaleX+=s.screenWidthPanel/320;
			scaleY-=s.screenHeightPanel/480;
		}
	}
	/**
	 * Deals from the end of the shuffled cardList: 31 cards to the draw pile, a shadow placeholder
	 * plus one face-up card to the discard pile, then 10 cards to each hand, which uses all 52.
	 * The discard pile sits one card width left of center and the draw pile 1.25 card widths to
	 * its right.
	 */
	private void GiveCardsToPlayersAndTable(){
		// The card size is read from the last card; all cards are scaled to one size, so any card
		// gives the same numbers.
		Graphic _currentGraphic=cardList.get(cardList.size()-1);

		int distanceX = 0;
		tableShowCardX=s.screenWidthPanel/2-_currentGraphic.getBitmap().getWidth()+distanceX;
		tableShowCardY=s.screenHeightPanel/2-_currentGraphic.getBitmap().getHeight()/2+s.screenHeightPanel*6/100;

		distanceX+=_currentGraphic.getBitmap().getWidth()*5/4;
		tableHideCardX=s.screenWidthPanel/2-_currentGraphic.getBitmap().getWidth()+distanceX;
		tableHideCardY=s.screenHeightPanel/2-_currentGraphic.getBitmap().getHeight()/2+s.screenHeightPanel*6/100;



		int scaleX=0;
		int scaleY=0;
		//arrange 31 cards of the hidden pile
		for (int i=1;i<=31;i++)
		{
			_currentGraphic.getCoordinates().setX(tableHideCardX+scaleX);
			_currentGraphic.getCoordinates().setY(tableHideCardY+scaleY);
			tableHideCardList.add(_currentGraphic);
			this.cardList.remove(cardList.size()-1);
			// Peeks at the next card for the following pass; after 31 removals 21 cards remain, so
			// the list is not empty here.
			_currentGraphic=cardList.get(cardList.size()-1);
			scaleX+=s.screenWidthPanel/320;
			scaleY-=s.screenHeightPanel/480;
		}
		//create shadow card
		_currentGraphic=new Graphic();
		_currentGraphic.setBitmap(_bitmapCache.get(R.drawable.zzshadow));
		_currentGraphic.getCoordinates().setX(tableShowCardX);
		_currentGraphic.getCoordinates().setY(tableShowCardY);
		tableShowCardList.add(_currentGraphic);

		//arrange first card of the show pile (1 card)
		_currentGraphic=cardList.get(cardList.size()-1);
		_currentGraphic.getCoordinates().setX(tableShowCardX);
		_currentGraphic.getCoordinates().setY(tableShowCardY);
		tableShowCardList.add(_currentGraphic);
		this.cardList.remove(cardList.size()-1);


		// Hand rows: player 1's cards end 1% above the bottom and player 2's start at 12% of the
		// height; both start 3% in and step width/13, so on 480x800 the x values are 14, 50, 86
		// and so on, with y 656 and 96 for 136 px cards.
		int YcardP1=s.screenHeightPanel-s.screenHeightPanel*1/100;		
		int YcardP2=s.screenHeightPanel*12/100;		
		distanceX=s.screenWidthPanel*3/100;

		//arrange 10 cards of player1
		for (int i=1;i<=10;i++){
			_currentGraphic=cardList.get(cardList.size()-1);
			_currentGraphic.getCoordinates().setX(distanceX);
			_currentGraphic.getCoordinates().setY(YcardP1-_currentGraphic.getBitmap().getHeight());
			this.player1CardList.add(_currentGraphic);
			this.cardList.remove(cardList.size()-1);
			distanceX+=s.screenWidthPanel/13;
		}

		//arrange 10 cards of player2
		distanceX=s.screenWidthPanel*3/100;
		for (int i=1;i<=10;i++){
			_currentGraphic=cardList.get(cardList.size()-1);
			_currentGraphic.getCoordinates().setX(distanceX);
			_currentGraphic.getCoordinates().setY(YcardP2);
			this.player2CardList.add(_currentGraphic);
			this.cardList.remove(cardList.size()-1);
			distanceX+=s.screenWidthPanel/13;
		}

	}

	/**
	 * Paints back to front: background, discard pile, draw pile as backs, player 1's hand, the
	 * computer's turn glow and avatar, both name and score labels, player 2's hand, the drag glow
	 * and the sort button. Each card layer has its own try block, so an exception there drops only
	 * the rest of that layer.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		try{
			canvas.drawBitmap(_bitmapCache.get(R.drawable.wood), 0, 0, null);
		}
		catch(Exception e){

		}

		try{
			for (int i=0;i<=this.tableShowCardList.size()-1;i++){
				Bitmap bitmap=tableShowCardList.get(i).getBitmap();
				Coordinates coord=tableShowCardList.get(i).getCoordinates();
				canvas.drawBitmap(bitmap, coord.getX(), coord.getY(), null);
			}
		}
		catch(Exception e){

		}


		//Handle tableHideCardList if its empty by taking from tableShowCardList
		if (this.tableHideCardList.size()==0 ){
			// Refills an empty draw pile from the discard pile, keeping index 0 (the shadow) and
			// the top two cards; walking down from size-3 to 1 keeps indices valid while removing.
			// Example: shadow plus 20 cards (size 21) moves indices 18 to 1, 18 cards.
			for (int i=this.tableShowCardList.size()-3;i>0;i--){
				this.tableHideCardList.add(this.tableShowCardList.get(i));
				this.tableShowCardList.remove(this.tableShowCardList.get(i));
			}
			this.HandleTableHideCardPlaces();
		}


		try{
			for (int i=0;i<=this.tableHideCardList.size()-1;i++){
				Bitmap bitmap;
			// Draw-pile cards keep their face bitmaps, so the back image is drawn in their place.
			bitmap=pointerToBlueCardVertical.getBitmap();
			Coordinates coord=tableHideCardList.get(i).getCoordinates();
			canvas.drawBitmap(bitmap, coord.getX(), coord.getY(), null);
			}
		}
		catch(Exception e){

		}


		//Player1 cards

		try{
			for (int i=0;i<=this.player1CardList.size()-1;i++){
				Bitmap bitmap=player1CardList.get(i).getBitmap();
				Coordinates coord=player1CardList.get(i).getCoordinates();
				canvas.drawBitmap(bitmap, coord.getX(), coord.getY(), null);
			}
		}
		catch(Exception e){

		}
		int playerX;
		int playerY;
		playerX=s.screenWidthPanel*1/100;
		playerY=s.screenHeightPanel*34/100;

		//Highlight or not
		if (this.activePlayer==2){
			Bitmap bitmap=this._bitmapCache.get(R.drawable.playerglow);
			canvas.drawBitmap(bitmap, playerX+s.screenWidthPanel*4/100, playerY, null);
		}

		//Player2
		int ResUserPic = getResources().getIdentifier("player"+this.Player2Name,"drawable", s.packageName);
		Bitmap bitmap=this._bitmapCache.get(ResUserPic);
		canvas.drawBitmap(bitmap, playerX+s.screenWidthPanel*4/100, playerY, null);

		playerX=s.screenWidthPanel/2-this._bitmapCache.get(R.drawable.label_blue).getWidth()/2;
		playerY=playerY-s.screenHeightPanel*1/100;
		canvas.drawBitmap(this._bitmapCache.get(R.drawable.label_blue), playerX, playerY-s.screenHeightPanel*3/100, null);
		// The computer's label shows s.Losses and player 1's shows s.Wins, so both scores come
		// from the same stored pair.
		canvas.drawText(this.Player2Name+": "+s.Losses, playerX+_bitmapCache.get(R.drawable.label_blue).getWidth()*50/100, playerY, textPaintWhite);

		//Player1
		playerX=s.screenWidthPanel/2-this._bitmapCache.get(R.drawable.label_blue).getWidth()/2;
		playerY=s.screenHeightPanel*80/100;
		canvas.drawBitmap(this._bitmapCache.get(R.drawable.label_blue), playerX, playerY-s.screenHeightPanel*3/100, null);
		canvas.drawText(s.UserName+": "+s.Wins, playerX+_bitmapCache.get(R.drawable.label_blue).getWidth()*50/100, playerY, textPaintWhite);


		//Player2 cards

		try{
			for (int i=0;i<=this.player2CardList.size()-1;i++){
				// Player 2's faces stay hidden during play and are revealed once a round has
				// ended.
				if (this.isBtnContinueVisible==false)
				{
					bitmap=pointerToBlueCardVertical.getBitmap();
				}
				else
				{
					bitmap=player2CardList.get(i).getBitmap();
				}
				Coordinates coord=player2CardList.get(i).getCoordinates();
				canvas.drawBitmap(bitmap, coord.getX(), coord.getY(), null);
			}
		}
		catch(Exception e){

		}


		if (isGlowCard){
			bitmap=this.pointerToYellowGlow.getBitmap();
			Coordinates coord=this.pointerToYellowGlow.getCoordinates();
			canvas.drawBitmap(bitmap, coord.getX(), coord.getY(), null);
		}


		try{
			for (Graphic graphic : buttonList) {
				// The continue branch paints nothing; only the sort button is drawn, with its
				// pressed image while isBtnSortPress is set.
				if (graphic.getPicName().equals("btn_continue") && isBtnContinueVisible==true)
				{
				}

				if (graphic.getPicName().equals("btn_sort") && isBtnSortVisible==true)
				{
					if (isBtnSortPress==false)
					{
						bitmap=graphic.getBitmap();
					}
					else
					{
						bitmap=this._bitmapCache.get(R.drawable.btn_sort_press);
					}
					Coordinates coord=graphic.getCoordinates();
					canvas.drawBitmap(bitmap, coord.getX(), coord.getY(), null);
				}
			}
		}
		catch(Exception e){

		}

	}


	/**
	 * Puts the continue button centered below player 2's row and the sort button at the left edge
	 * at 70% of the height. On 480x800 with 136 px cards: continue y = 112 + 136 + 40 = 288 and x
	 * = 240 - 60 = 180.
	 */
	private void fillButtons(){
		int screenHeight=s.screenHeightPanel;
		int screenWidth=s.screenWidthPanel;
		int cardHeight = this.player1CardList.get(0).getBitmap().getHeight();

		int y=screenHeight*14/100+cardHeight+ cardHeight*30/100;
		int x=screenWidth/2-buttonWidth/2;
		addToButtonList(0,"continue","btn_continue",x,y);


		y=s.screenHeightPanel*70/100;
		x=s.screenWidthPanel*1/100;
		addToButtonList(0,"sort","btn_sort",x,y);
	}

	/**
	 * Builds a button whose bitmap is fetched from the cache by drawable name; onDraw and
	 * onTouchEvent tell the buttons apart by picName.
	 */
	private void addToButtonList( int Number, String shape, String picName, int x, int y) {

		int resID = getResources().getIdentifier(picName,"drawable", s.packageName);

		Graphic button1 = new Graphic(_bitmapCache.get(resID), Number, shape, picName,x,y);

		// add the button to the buttonList
		buttonList.add(button1);

	}

	/**
	 * Handles a player 1 gesture under the surface holder lock, so the computer thread cannot
	 * change hands or piles mid-gesture. DOWN tests the buttons, then a draw from either pile,
	 * then picks a hand card to drag; MOVE follows the finger and lights the hovered card; UP
	 * reorders or discards and then checks for a win. Exceptions are rethrown as RuntimeException,
	 * and every path returns true so the view keeps getting the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		synchronized (getHolder()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {


				this.buttnClicked=false;
				try{
					// Hit tests use strict bounds, so a touch exactly on an edge misses.
					for (Graphic btn : buttonList) {
						if (btn.getPicName().equals("btn_continue") && isBtnContinueVisible==true)
						{
							int checkX=btn.getCoordinates().getX();
							int checkXEnd=checkX+btn.getBitmap().getWidth();
							int checkY=btn.getCoordinates().getY();
							int checkYEnd=checkY+btn.getBitmap().getHeight();


							if (checkX<(int) event.getX() && (int) event.getX()<checkXEnd)
								if (checkY<(int) event.getY() && (int) event.getY()<checkYEnd){
									this.buttnClicked=true;
									break;
								}
						}
						// Sorting regroups player 1's hand through arrangeCards and reflows it;
						// the pressed image stays until ACTION_UP.
						if (btn.getPicName().equals("btn_sort") && isBtnSortVisible==true)
						{

							int checkX=btn.getCoordinates().getX();
							int checkXEnd=checkX+btn.getBitmap().getWidth();
							int checkY=btn.getCoordinates().getY();
							int checkYEnd=checkY+btn.getBitmap().getHeight();

							if (checkX<(int) event.getX() && (int) event.getX()<checkXEnd)
								if (checkY<(int) event.getY() && (int) event.getY()<checkYEnd){
									isBtnSortPress=true;
									this.buttnClicked=true;
									sortFunction();
									break;
								}
						}
					}

					//Taking a card from the repositary
					if (this.tableHideCardList.size()>0 && this.activePlayer==1)
					{
						Bitmap bitmap=this.tableHideCardList.get(this.tableHideCardList.size()-1).getBitmap();
						Coordinates coord=this.tableHideCardList.get(this.tableHideCardList.size()-1).getCoordinates();
						int checkX=coord.getX();
						int checkXEnd=checkX+bitmap.getWidth();
						int checkY=coord.getY();
						int checkYEnd=checkY+bitmap.getHeight();
						if (checkX<(int) event.getX() && (int) event.getX()<checkXEnd)
							if (checkY<(int) event.getY() && (int) event.getY()<checkYEnd)
								//if player hasn't taken a card yet
								if (this.player1CardList.size()==10)
								{
									
									if ((int) event.getY()<s.screenHeightPanel*66/100)
									{
										this.buttnClicked=true;
										// handlePlacesCardsP1 computes the card's final slot,
										// which is stored as its stop point before the card is put
										// back on the pile; the speed covers the distance in ten
										// steps. Example: from (261, 380) to the 11th slot (374,
										// 656) gives speed (11, 27), and updatePhysics snaps it
										// home when y passes 512, on the fifth tick at y = 515.
										Graphic _currentGraphic=this.tableHideCardList.get(this.tableHideCardList.size()-1);
										int stratPointX=_currentGraphic.getCoordinates().getX();
										int stratPointY=_currentGraphic.getCoordinates().getY();
										player1CardList.add(_currentGraphic);
										this.tableHideCardList.remove(tableHideCardList.size()-1);
										handlePlacesCardsP1();
										int stopPointX=_currentGraphic.getCoordinates().getX();
										int stopPointY=_currentGraphic.getCoordinates().getY();
										_currentGraphic.getCoordinates().stopPointX=stopPointX;
										_currentGraphic.getCoordinates().stopPointY=stopPointY;
										_currentGraphic.getCoordinates().setX(stratPointX);
										_currentGraphic.getCoordinates().setY(stratPointY);
										int diff=stopPointX-stratPointX;
										int ampilitude=diff/10;
										_currentGraphic.getSpeed().setX(ampilitude);
										ampilitude=(stopPointY-stratPointY)/10;
										_currentGraphic.getSpeed().setY(ampilitude);

									}
								}
					}
					//Taking a card from the showing place
					if (this.tableShowCardList.size()>0 && this.activePlayer==1)
					{
						Bitmap bitmap=this.tableShowCardList.get(this.tableShowCardList.size()-1).getBitmap();
						Coordinates coord=this.tableShowCardList.get(this.tableShowCardList.size()-1).getCoordinates();
						int checkX=coord.getX();
						int checkXEnd=checkX+bitmap.getWidth();
						int checkY=coord.getY();
						int checkYEnd=checkY+bitmap.getHeight();
						if (checkX<(int) event.getX() && (int) event.getX()<checkXEnd)
							if (checkY<(int) event.getY() && (int) event.getY()<checkYEnd)
								//if player hasn't taken a card yet
								if (this.player1CardList.size()==10)
								{
									if ((int) event.getY()<s.screenHeightPanel*66/100)
									{
										this.buttnClicked=true;
										Graphic _currentGraphic=this.tableShowCardList.get(this.tableShowCardList.size()-1);
										int stratPointX=_currentGraphic.getCoordinates().getX();
										int stratPointY=_currentGraphic.getCoordinates().getY();
										player1CardList.add(_currentGraphic);
										this.tableShowCardList.remove(tableShowCardList.size()-1);
										handlePlacesCardsP1();
										int stopPointX=_currentGraphic.getCoordinates().getX();
										int stopPointY=_currentGraphic.getCoordinates().getY();
										_currentGraphic.getCoordinates().stopPointX=stopPointX;
										_currentGraphic.getCoordinates().stopPointY=stopPointY;
										_currentGraphic.getCoordinates().setX(stratPointX);
										_currentGraphic.getCoordinates().setY(stratPointY);
										int diff=stopPointX-stratPointX;
										int ampilitude=diff/10;
										_currentGraphic.getSpeed().setX(ampilitude);
										ampilitude=(stopPointY-stratPointY)/10;
										_currentGraphic.getSpeed().setY(ampilitude);

									}
								}
					}




					// With no button or pile hit, dragging starts on the topmost hand card under
					// the finger, if any; it can start on the computer's turn too, and ACTION_UP
					// then puts the card back.
					if (this.buttnClicked==false){
						originGraphic = getGraphic(event.getX(), event.getY());
						if (originGraphic != null) {
							//card found
							originX=originGraphic.getCoordinates().getX();
							originY=originGraphic.getCoordinates().getY();
							_currentGraphic = originGraphic;
							touchedSomething = true;
							return true;
						}
						touchedSomething = false;
					}
					return true;
				}
				catch (Exception e) 
				{
					throw new RuntimeException(e);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				try{

					// While dragging, the glow marks the first hand card whose visible strip
					// overlaps the dragged card.
					if (touchedSomething) {
						boolean thereWasCollision=false;
						boolean ifColision=false;
						for (int i=0;i<=this.player1CardList.size()-1;i++){
							if (_currentGraphic!=this.player1CardList.get(i))
								ifColision=checkPartlyCollision(_currentGraphic,this.player1CardList.get(i));
							if (ifColision==true){
								Coordinates coord=this.player1CardList.get(i).getCoordinates();
								pointerToYellowGlow.getCoordinates().setX(coord.getX());
								pointerToYellowGlow.getCoordinates().setY(coord.getY());
								thereWasCollision=true;
								isGlowCard=true;
								break;
							}
						}
						if (thereWasCollision==false){
							isGlowCard=false;
						}

						// Dragging into the top 50 px snaps the card back to where it started and
						// stops following the finger for this event.
						if ((int) event.getY()<50)
						{
							_currentGraphic.getCoordinates().setX(originX);
							_currentGraphic.getCoordinates().setY(originY);
							return true;
						}
						// The finger position is handed to the card's Coordinates through
						// setTouchedX and setTouchedY.
						_currentGraphic.getCoordinates().setTouchedX((int) event.getX());
						_currentGraphic.getCoordinates().setTouchedY((int) event.getY());
						return true;
					}
				}

				catch (Exception e) {
					throw new RuntimeException(e);
				}

			} else if (event.getAction() == MotionEvent.ACTION_UP) {

				try {

					// Any tap that hit a button or a pile releases the pressed sort image.
					if (this.buttnClicked==true){
						isBtnSortPress=false;
					}

					//not player 1's turn, return the card to its place
					if (touchedSomething && this.activePlayer==2) { 
						touchedSomething = false;
						_currentGraphic.getCoordinates().setX(originX);
						_currentGraphic.getCoordinates().setY(originY);
					}


					if (touchedSomething) {
						isGlowCard=false;
						touchedSomething = false;
						boolean ifColision=false;
						boolean ifTouchPlayingfield=false;
						// A drop on another hand card moves the dragged card to that card's index;
						// with 11 cards on player 1's turn, a drop over the discard top discards
						// it instead.
						for (int i=0;i<=this.player1CardList.size()-1;i++){
							if (_currentGraphic!=this.player1CardList.get(i))
								ifColision=checkPartlyCollision(_currentGraphic,this.player1CardList.get(i));
							if (ifColision==true){
								//move the card to the place of the card it was dropped on
								this.player1CardList.remove(_currentGraphic);
								// Removing first shifts later cards left, so the dragged card
								// lands just after the target when moved rightwards and just
								// before it when moved leftwards.
								this.player1CardList.add(i,_currentGraphic);

								handlePlacesCardsP1();
								break;
							}

							if (activePlayer==1 && player1CardList.size()==11){
								ifTouchPlayingfield=checkCollision(_currentGraphic,tableShowCardList.get(tableShowCardList.size()-1));
								if (ifTouchPlayingfield && player1CardList.size()==11) //put in table show
								{
									this.player1CardList.remove(_currentGraphic);
									//set card to move to place of tableShowCardList
									_currentGraphic.getCoordinates().setX(this.tableShowCardList.get(this.tableShowCardList.size()-1).getCoordinates().getX());
									_currentGraphic.getCoordinates().setY(this.tableShowCardList.get(this.tableShowCardList.size()-1).getCoordinates().getY());
									tableShowCardList.add(_currentGraphic);

									handlePlacesCardsP1();

									// The hand is back to 10 cards, and determineIfWon judges it
									// in its current display order.
									boolean won=determineIfWon(this.player1CardList);
									if (won){
										s.updateWins(s.Wins+1);
										isBtnContinueVisible=true;
										if (this.showDialogNewGame){
											// The dialog is built on the UI thread; its dismissal
											// deals the next round through continueFunctoin and
											// re-arms the guard.
											showDialogNewGame=false;
											((Activity) this.getContext()).runOnUiThread(new Runnable() 
											{
												public void run()
												{
													gameCount++;
													DialogNewGame myDialog=new DialogNewGame(((Activity) Panel.this.getContext()),"YOU WIN!!!", gameCount,s.INTERSTITIAL_UNIT_ID);
													myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
														@Override
														public void onDismiss(DialogInterface dialog) {
															continueFunctoin();
															showDialogNewGame=true;
														}
													});
													myDialog.show();
													myDialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);    
	                                            }
											});    
										}

										isBtnSortVisible=false;
										winOrLoose=1;
										// 3 freezes both players until a new deal, where
										// initialize picks the next starter.
										activePlayer=3;
									}
									// Otherwise the turn passes to the computer thread.
									if (activePlayer!=3)
										activePlayer=2;

								}
							}
						}


						// A drop that neither reordered nor discarded returns the card to where
						// the drag began.
						if (ifColision==false && ifTouchPlayingfield==false){

							_currentGraphic.getCoordinates().setX(originX);
							_currentGraphic.getCoordinates().setY(originY);
						}

						return true;



					}
				}
				catch (Exception e) 
				{
					throw new RuntimeException(e);
				}

			}
		}

		return true;

	}
	/**
	 * Sort button action: regroups player 1's hand and reflows it; nothing is recorded as needed
	 * for player 1.
	 */
	private void sortFunction() {
		arrangeCards(this.player1CardList, 1);
	}
	/**
	 * Runs from the end-of-round dialog's dismiss listener on the UI thread: shows the
	 * interstitial through s, deals a new round and restores the in-play button state.
	 */
	private void continueFunctoin() {
		//show interstitial and start a new round
		s.showAppBrainInterstitial();
			initialize();
			isBtnContinueVisible=false;
			isBtnSortVisible=true;
			winOrLoose=-1;
	}
	/**
	 * Computer player thread, started once from the constructor. After the first half-second wait
	 * its loop runs until the activity is destroyed. It acts only while activePlayer is 2, and an
	 * exception inside a turn is dropped so the loop carries on. It changes the piles and hands
	 * only while holding the surface holder's lock, as the drawing thread and touch handling do.
	 */
	private void Player2GameThread() {

		new Thread(new Runnable() {
			public void run() {
				try{
					Thread.sleep(500);
				}
				catch(Exception e){
					return;
				}

				while (!((Activity) Panel.this.getContext()).isDestroyed()){
					try{
						if (activePlayer==2){

							// A turn has two locked steps, draw then discard, each after a
							// one-second pause; the pauses sit outside the lock, so touch handling
							// is not held up while the computer waits.
							Thread.sleep(1000);
							synchronized (getHolder()) {
								boolean needCard=false;
								// The discard top is taken only when it is on the needed list
								// built by the last arrangeCards for player 2; otherwise the
								// computer draws from the draw pile.
								if (tableShowCardList.size()>0)
									needCard=checkIfItWorthyToTakeCardFromShowTable(tableShowCardList.get(tableShowCardList.size()-1),2);

								if (needCard==true){
									Graphic _currentGraphic=tableShowCardList.get(tableShowCardList.size()-1);
									int stratPointX=_currentGraphic.getCoordinates().getX();
									int stratPointY=_currentGraphic.getCoordinates().getY();
									player2CardList.add(_currentGraphic);
									tableShowCardList.remove(tableShowCardList.size()-1);
									// arrangeCards replaces player2CardList with a new grouped
									// list and places the drawn card in its slot, which becomes
									// the stop point.
									arrangeCards(player2CardList,2);

									int stopPointX=_currentGraphic.getCoordinates().getX();
									int stopPointY=_currentGraphic.getCoordinates().getY();
									_currentGraphic.getCoordinates().stopPointX=stopPointX;
									_currentGraphic.getCoordinates().stopPointY=stopPointY;
									_currentGraphic.getCoordinates().setX(stratPointX);
									_currentGraphic.getCoordinates().setY(stratPointY);
									int diff=stopPointX-stratPointX;
									int ampilitude=diff/10;
									_currentGraphic.getSpeed().setX(ampilitude);
									ampilitude=(stopPointY-stratPointY)/10;
									_currentGraphic.getSpeed().setY(ampilitude);

								}
								else
									if (tableHideCardList.size()>0)
									{
										// Example on 480x800: from the pile at y 380 to the row at
										// y 96 the speed is -28 per tick, and updatePhysics snaps
										// the card home once y drops below 96, on the 11th tick.
										Graphic _currentGraphic=tableHideCardList.get(tableHideCardList.size()-1);
										int stratPointX=_currentGraphic.getCoordinates().getX();
										int stratPointY=_currentGraphic.getCoordinates().getY();
										player2CardList.add(_currentGraphic);
										tableHideCardList.remove(tableHideCardList.size()-1);
										arrangeCards(player2CardList,2);
										int stopPointX=_currentGraphic.getCoordinates().getX();
										int stopPointY=_currentGraphic.getCoordinates().getY();
										_currentGraphic.getCoordinates().stopPointX=stopPointX;
										_currentGraphic.getCoordinates().stopPointY=stopPointY;
										_currentGraphic.getCoordinates().setX(stratPointX);
										_currentGraphic.getCoordinates().setY(stratPointY);
										int diff=stopPointX-stratPointX;
										int ampilitude=diff/10;
										_currentGraphic.getSpeed().setX(ampilitude);
										ampilitude=(stopPointY-stratPointY)/10;
										_currentGraphic.getSpeed().setY(ampilitude);
									}
							}


							Thread.sleep(1000);
							synchronized (getHolder()) {
								// Discards the last card of the grouped hand; arrangeCards puts
								// single cards last in ascending number, so this is the
								// highest-numbered single when there is one.
								Graphic _currentGraphic=player2CardList.get(player2CardList.size()-1);
								player2CardList.remove(_currentGraphic);

								int stratPointX=_currentGraphic.getCoordinates().getX();
								int stratPointY=_currentGraphic.getCoordinates().getY();
								// The card is aimed at the current discard top. Example: from y 96
								// to 380 the speed is 28 per tick, and updatePhysics snaps it once
								// y passes 33% of 800 = 264, on the seventh tick at 292.
								int stopPointX=tableShowCardList.get(tableShowCardList.size()-1).getCoordinates().getX();
								int stopPointY=tableShowCardList.get(tableShowCardList.size()-1).getCoordinates().getY();
								_currentGraphic.getCoordinates().stopPointX=stopPointX;
								_currentGraphic.getCoordinates().stopPointY=stopPointY;
								int diff=stopPointX-stratPointX;
								int ampilitude=diff/10;
								_currentGraphic.getSpeed().setX(ampilitude);
								ampilitude=(stopPointY-stratPointY)/10;
								_currentGraphic.getSpeed().setY(ampilitude);
								tableShowCardList.add(_currentGraphic);

								// Reflows the remaining 10 cards into consecutive slots.
								handlePlacesCardsP2(); 

								// The hand judged here is the grouped order from arrangeCards
								// without the discarded last card.
								boolean won=determineIfWon(player2CardList);
								if (won){
									s.updateLosses(s.Losses+1);
									isBtnContinueVisible=true;
									if (showDialogNewGame){
										showDialogNewGame=false;
										((Activity) Panel.this.getContext()).runOnUiThread(new Runnable() 
										{
											public void run()
											{
												gameCount++;
												DialogNewGame myDialog=new DialogNewGame(((Activity) Panel.this.getContext()),"YOU LOSE!!!", gameCount,s.INTERSTITIAL_UNIT_ID);
												myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
													@Override
													public void onDismiss(DialogInterface dialog) {
														continueFunctoin();
														showDialogNewGame=true;
													}
												});
												myDialog.show();
												myDialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);    
	                                        }
										});    
									}
									isBtnSortVisible=false;
									winOrLoose=2;
									activePlayer=3;
								}
								if (activePlayer!=3)
									activePlayer=1;
							}

						}
					}
					catch (Exception e) {
					}
				}
			}
		}).start();
	}


	/**
	 * Looks the card up by number and shape in the computer's needed list; for any other player
	 * number the search runs over an empty list and returns false.
	 */
	private boolean checkIfItWorthyToTakeCardFromShowTable(Graphic cardFromShowTable, int PlayerNumber) {
		ArrayList<Graphic> List1 = new ArrayList<Graphic>();

		if (PlayerNumber==2) {
			List1=ListOfNeedCardsP2;
		}
		for (Graphic graphic : List1) {
			if (cardFromShowTable.getCardNumber()==graphic.getCardNumber() && cardFromShowTable.getShape().equals(graphic.getShape()))
				return true;
		}
		return false;
	}
	/**
	 * Needed cards are bare Graphic entries with no bitmap, matched only by number and shape;
	 * numbers outside 2 to 14, such as 1 below a run starting at 2, can be stored but never match
	 * a dealt card.
	 */
	private void addToNeedCards(int Number, String shape, int PlayerNumber) {
		Graphic card1 = new Graphic(null, Number, shape, "",0,0);

		// only the computer player keeps a list of needed cards
		if (PlayerNumber==2){
			ListOfNeedCardsP2.add(card1);
		}

	}

	/**
	 * Regroups a hand for display and, for player 2, lists the cards it wants. Same-shape runs of
	 * three or more, and two-card runs whose numbers are not duplicated, are pulled out first; the
	 * rest is ordered four of a kind, threes, pairs, then singles, each by ascending number. The
	 * result is a new list that replaces player1CardList or player2CardList, and the caller's
	 * argument list no longer holds the run cards.
	 */
	private void arrangeCards(ArrayList<Graphic> argPlayerCardList, int PlayerNumber){
		sortGraphicsByCardNumber(argPlayerCardList);


		if (PlayerNumber==2)
			while(ListOfNeedCardsP2.size()>0)
				ListOfNeedCardsP2.remove(0);

		//first round determining pairs
		int[] arrayCardNumber = {0,0,0,0,0,0,0,0,0,0,0,0,0};


		// arrayCardNumber[n-2] counts equal neighbours in the sorted hand, that is, copies of
		// number n minus one; numbers 2 to 14 give 13 slots. Example: three sevens give
		// arrayCardNumber[5] = 2.
		for (int i = 1; i <= argPlayerCardList.size()-1; i++) {
			Graphic b = argPlayerCardList.get(i - 1);
			Graphic c = argPlayerCardList.get(i);
			if (b.getCardNumber()==(c.getCardNumber())) {
				//count equal card numbers
				arrayCardNumber[c.getCardNumber()-2]++;
			}
		}

		//========================== x =================================

		//second round determining increasing set
		int[] arrayCardLevShapeCount = {0,0,0,0,0,0,0,0,0,0,0,0,0};
		int[] arrayCardTiltanShapeCount = {0,0,0,0,0,0,0,0,0,0,0,0,0};
		int[] arrayCardAleShapeCount = {0,0,0,0,0,0,0,0,0,0,0,0,0};
		int[] arrayCardYaalomShapeCount = {0,0,0,0,0,0,0,0,0,0,0,0,0};

		// Each shape array receives, at index start-2, the number of +1 steps in a run, that is,
		// run length minus one.
		checkForIncreasingSets(argPlayerCardList,arrayCardLevShapeCount,arrayCardTiltanShapeCount,arrayCardAleShapeCount,arrayCardYaalomShapeCount);

		ArrayList<Graphic> TempList =new ArrayList<Graphic>();

		//========================== x =================================



		ArrayList<Graphic> copyOfArgPlayerCardList =new ArrayList<Graphic>();

		// The inner searches walk this copy because matched cards are removed from
		// argPlayerCardList, and removing from the list being iterated would break the loop.
		for (Graphic graphic : argPlayerCardList) {
			copyOfArgPlayerCardList.add(graphic);
		}

		//yaalom
		for (int i=0;i<arrayCardYaalomShapeCount.length;i++){
			//run of three or more
			if (arrayCardYaalomShapeCount[i]>=2){
				// For the computer, a run needs the card one below its start and one above its
				// end. Example: yaalom 5, 6, 7 gives count 2 at index 3, so it asks for yaalom 4
				// and 8 and moves 5 to 7 into TempList.
				if (PlayerNumber!=1){
					addToNeedCards(i+2-1,"yaalom",PlayerNumber);
					addToNeedCards(i+2+arrayCardYaalomShapeCount[i]+1,"yaalom",PlayerNumber);
				}
				
				// k runs over the run's numbers, from i+2 to i+2+count inclusive, taking one
				// matching card for each.
				for (int k=i+2;k<=i+2+arrayCardYaalomShapeCount[i];k++){
					for (Graphic graphic : copyOfArgPlayerCardList) {
						if (graphic.getCardNumber()==k && graphic.getShape().equals("yaalom"))
						{
							TempList.add(graphic);
							argPlayerCardList.remove(graphic);
							break;
						}
					}
				}
			}
			//pair whose card numbers are not duplicated
			if (arrayCardYaalomShapeCount[i]==1 && arrayCardNumber[i]==0 && arrayCardNumber[i+1]==0){
				if (PlayerNumber!=1){
					addToNeedCards(i+2-1,"yaalom",PlayerNumber);
					addToNeedCards(i+2+arrayCardYaalomShapeCount[i]+1,"yaalom",PlayerNumber);
				}
				
				for (int k=i+2;k<=i+2+arrayCardYaalomShapeCount[i];k++){
					for (Graphic graphic : copyOfArgPlayerCardList) {
						if (graphic.getCardNumber()==k && graphic.getShape().equals("yaalom"))
						{
							TempList.add(graphic);
							argPlayerCardList.remove(graphic);
							break;
						}
					}
				}
			}
		}

		//tiltan
		for (int i=0;i<arrayCardTiltanShapeCount.length;i++){
			//run of three or more
			if (arrayCardTiltanShapeCount[i]>=2){
				// Same two rules for tiltan; because shapes are handled in a fixed order, runs
				// land in TempList grouped as yaalom, tiltan, ale, then lev.
				if (PlayerNumber!=1){
					addToNeedCards(i+2-1,"tiltan",PlayerNumber);
					addToNeedCards(i+2+arrayCardTiltanShapeCount[i]+1,"tiltan",PlayerNumber);
				}
				
				for (int k=i+2;k<=i+2+arrayCardTiltanShapeCount[i];k++){
					for (Graphic graphic : copyOfArgPlayerCardList) {
						if (graphic.getCardNumber()==k && graphic.getShape().equals("tiltan"))
						{
							TempList.add(graphic);
							argPlayerCardList.remove(graphic);
							break;
						}
					}
				}
			}
			//pair whose card numbers are not duplicated
			if (arrayCardTiltanShapeCount[i]==1 && arrayCardNumber[i]==0 && arrayCardNumber[i+1]==0){
				if (PlayerNumber!=1){
					addToNeedCards(i+2-1,"tiltan",PlayerNumber);
					addToNeedCards(i+2+arrayCardTiltanShapeCount[i]+1,"tiltan",PlayerNumber);
				}
				
				for (int k=i+2;k<=i+2+arrayCardTiltanShapeCount[i];k++){
					for (Graphic graphic : copyOfArgPlayerCardList) {
						if (graphic.getCardNumber()==k && graphic.getShape().equals("tiltan"))
						{
							TempList.add(graphic);
							argPlayerCardList.remove(graphic);
							break;
						}
					}
				}
			}
		}


		//ale
		for (int i=0;i<arrayCardAleShapeCount.length;i++){
			//run of three or more
			if (arrayCardAleShapeCount[i]>=2){
				if (PlayerNumber!=1){
					addToNeedCards(i+2-1,"ale",PlayerNumber);
					addToNeedCards(i+2+arrayCardAleShapeCount[i]+1,"ale",PlayerNumber);
				}
				
				for (int k=i+2;k<=i+2+arrayCardAleShapeCount[i];k++){
					for (Graphic graphic : copyOfArgPlayerCardList) {
						if (graphic.getCardNumber()==k && graphic.getShape().equals("ale"))
						{
							TempList.add(graphic);
							argPlayerCardList.remove(graphic);
							break;
						}
					}
				}
			}
			//pair whose card numbers are not duplicated
			if (arrayCardAleShapeCount[i]==1 && arrayCardNumber[i]==0 && arrayCardNumber[i+1]==0){
				if (PlayerNumber!=1){
					addToNeedCards(i+2-1,"ale",PlayerNumber);
					addToNeedCards(i+2+arrayCardAleShapeCount[i]+1,"ale",PlayerNumber);
				}
				
				for (int k=i+2;k<=i+2+arrayCardAleShapeCount[i];k++){
					for (Graphic graphic : copyOfArgPlayerCardList) {
						if (graphic.getCardNumber()==k && graphic.getShape().equals("ale"))
						{
							TempList.add(graphic);
							argPlayerCardList.remove(graphic);
							break;
						}
					}
				}
			}
		}

		//lev
		for (int i=0;i<arrayCardLevShapeCount.length;i++){
			//run of three or more
			if (arrayCardLevShapeCount[i]>=2){
				if (PlayerNumber!=1){
					addToNeedCards(i+2-1,"lev",PlayerNumber);
					addToNeedCards(i+2+arrayCardLevShapeCount[i]+1,"lev",PlayerNumber);
				}
				
				for (int k=i+2;k<=i+2+arrayCardLevShapeCount[i];k++){
					for (Graphic graphic : copyOfArgPlayerCardList){
						if (graphic.getCardNumber()==k && graphic.getShape().equals("lev"))
						{
							TempList.add(graphic);
							argPlayerCardList.remove(graphic);
							break;
						}
					}
				}
			}
			//pair whose card numbers are not duplicated
			if (arrayCardLevShapeCount[i]==1 && arrayCardNumber[i]==0 && arrayCardNumber[i+1]==0){
				if (PlayerNumber!=1){
					addToNeedCards(i+2-1,"lev",PlayerNumber);
					addToNeedCards(i+2+arrayCardLevShapeCount[i]+1,"lev",PlayerNumber);
				}
				
				for (int k=i+2;k<=i+2+arrayCardLevShapeCount[i];k++){
					for (Graphic graphic : copyOfArgPlayerCardList){
						if (graphic.getCardNumber()==k && graphic.getShape().equals("lev"))
						{
							TempList.add(graphic);
							argPlayerCardList.remove(graphic);
							break;
						}
					}
				}
			}
		}
		//sort the remaining cards by number
		sortGraphicsByCardNumber(argPlayerCardList);
		
		
		// Recounts duplicates among the cards left after the runs were taken out; this count
		// drives both the needed list and the grouping below.
		int[] arrayCardNumber_2 = {0,0,0,0,0,0,0,0,0,0,0,0,0};
		
		for (int i = 1; i <= argPlayerCardList.size()-1; i++) {
			Graphic b = argPlayerCardList.get(i - 1);
			Graphic c = argPlayerCardList.get(i);
			if (b.getCardNumber()==(c.getCardNumber())) {
				//count equal card numbers
				arrayCardNumber_2[c.getCardNumber()-2]++;
			}
		}
		
		// 12 is the last index of the 13-slot count arrays, standing for number 14.
		int maxNumber=12;
		
		//counting all pairs
		for (int i=0;i<=maxNumber;i++){
			if (arrayCardNumber_2[i]>0){
				// For the computer, every number it holds two or more of makes all four cards of
				// that number wanted, including the ones already held.
				if (PlayerNumber!=1){
						addToNeedCards(i+2,"lev",PlayerNumber);
						addToNeedCards(i+2,"tiltan",PlayerNumber);
						addToNeedCards(i+2,"ale",PlayerNumber);
						addToNeedCards(i+2,"yaalom",PlayerNumber);
					}
				
			}
		}
		
		//arrayCardNumber_2 holds the number of repeats of a card number minus one
		for (int i=0;i<=maxNumber;i++){
			if (arrayCardNumber_2[i]==4){
				for (int j=0;j<=argPlayerCardList.size()-1;j++){
					if (argPlayerCardList.get(j).getCardNumber()==i)
						TempList.add(argPlayerCardList.get(j));
				}
			}
		}
		
		//first put all of 4
		for (int i=0;i<=maxNumber;i++){
			// A count of 3 means four cards of that number; cards in a group keep their order from
			// the sorted remaining list.
			if (arrayCardNumber_2[i]==3){
				for (int j=0;j<=argPlayerCardList.size()-1;j++){
					if (argPlayerCardList.get(j).getCardNumber()==i+2)
						TempList.add(argPlayerCardList.get(j));
				}
			}
		}
		
		//second put all of 3
		for (int i=0;i<=maxNumber;i++){
			if (arrayCardNumber_2[i]==2){
				for (int j=0;j<=argPlayerCardList.size()-1;j++){
					if (argPlayerCardList.get(j).getCardNumber()==i+2)
						TempList.add(argPlayerCardList.get(j));
				}
			}
		}
  
		//then put all pairs
		for (int i=0;i<=maxNumber;i++){
			if (arrayCardNumber_2[i]==1){
				for (int j=0;j<=argPlayerCardList.size()-1;j++){
					if (argPlayerCardList.get(j).getCardNumber()==i+2)
						TempList.add(argPlayerCardList.get(j));
				}
			}
		}
		
		//then put all singulars
		for (int i=0;i<=maxNumber;i++){
			// A count of 0 also matches numbers not held at all; those find no card, so only real
			// singles are added here.
			if (arrayCardNumber_2[i]==0){
				for (int j=0;j<=argPlayerCardList.size()-1;j++){
					if (argPlayerCardList.get(j).getCardNumber()==i+2)
						TempList.add(argPlayerCardList.get(j));
				}
			}
		}
		// The grouped list replaces the field for the given player and that hand is reflowed.
		switch(PlayerNumber){
		case 1:
			this.player1CardList=TempList;
			this.handlePlacesCardsP1();
			break;
		case 2:
			this.player2CardList=TempList;
			this.handlePlacesCardsP2();
			break;
		}

	}	
	//Finding all increasing sets of the same shape
	private void checkForIncreasingSets(ArrayList<Graphic> tempList,int[] arrayCardLevShapeCount, int[] arrayCardTiltanShapeCount,int[] arrayCardAleShapeCount, int[] arrayCardYaalomShapeCount)
	{
		//Divide all cards into sections
		ArrayList<Graphic> cardsLev = new ArrayList<Graphic>();
		// Splits the hand into one list per shape, sorts each by number and records every run of
		// consecutive numbers in the matching array as length minus one at index start-2; a shape
		// with fewer than two cards leaves its array at zero.
		ArrayList<Graphic> cardsYaalom = new ArrayList<Graphic>();
		ArrayList<Graphic> cardsTiltan = new ArrayList<Graphic>();
		ArrayList<Graphic> cardsAle = new ArrayList<Graphic>();


		//for every graphic filter by shape 
		for (Graphic graphic : tempList){
			if (graphic.getShape()=="lev")
				cardsLev.add(graphic);
			if (graphic.getShape()=="yaalom")
				cardsYaalom.add(graphic);
			if (graphic.getShape()=="tiltan")
				cardsTiltan.add(graphic);
			if (graphic.getShape()=="ale")
				cardsAle.add(graphic);

		}

		//sort each shape by numbers
		sortGraphicsByCardNumber(cardsLev);
		sortGraphicsByCardNumber(cardsYaalom);
		sortGraphicsByCardNumber(cardsTiltan);
		sortGraphicsByCardNumber(cardsAle);

		//count consecutive numbers of the same shape
		if (cardsLev.size()>1){
			// b trails one card behind; each +1 step extends the current run and a gap writes it
			// out. Example: lev 3, 4, 5, 9, 10 writes index 1 = 2 at the gap before 9 and, after
			// the loop, index 7 = 1.
			Graphic b = null;
			Graphic c = null;
			int countTheNet=0;
			int StartCardNumber=-1;
			for (Graphic graphic : cardsLev){

				if (b==null){
					b=graphic;
				}
				else
				{
					c = graphic;
					if (b.getCardNumber()+1 == c.getCardNumber())
					{
						if (countTheNet==0)
						{	countTheNet++;
							StartCardNumber=b.getCardNumber();
						}
						else
						{
							countTheNet++;
						}
					}
					else
						if (countTheNet>0)
						{	
							//put into chart array
							arrayCardLevShapeCount[StartCardNumber-2]=countTheNet;
							//new total count
							countTheNet=0;
							StartCardNumber=-1;
						}

				}

				// c is still null on the first card, so b starts advancing only from the second
				// card.
				if (c!=null)
					b=c;

			}	
			//final result also after looping
			if (countTheNet>0)
			{	
				//put into chart array
				arrayCardLevShapeCount[StartCardNumber-2]=countTheNet;
			}
		}


		//tiltan
		if (cardsTiltan.size()>1){
			// Same walk as for lev, writing into the tiltan array.
			Graphic b = null;
			Graphic c = null;
			int countTheNet=0;
			int StartCardNumber=-1;
			for (Graphic graphic : cardsTiltan){

				if (b==null){
					b=graphic;
				}
				else
				{
					c = graphic;
					if (b.getCardNumber()+1 == c.getCardNumber())
					{
						if (countTheNet==0)
						{	countTheNet++;
						StartCardNumber=b.getCardNumber();
						}
						else
						{
							countTheNet++;
						}
					}
					else
						if (countTheNet>0)
						{	
							//put into chart array
							arrayCardTiltanShapeCount[StartCardNumber-2]=countTheNet;
							//new total count
							countTheNet=0;
							StartCardNumber=-1;
						}

				}

				if (c!=null)
					b=c;

			}	
			//final result also after looping
			if (countTheNet>0)
			{	
				//put into chart array
				arrayCardTiltanShapeCount[StartCardNumber-2]=countTheNet;
			}
		}

		//ale
		if (cardsAle.size()>1){
			// Same walk, writing into the ale array.
			Graphic b = null;
			Graphic c = null;
			int countTheNet=0;
			int StartCardNumber=-1;
			for (Graphic graphic : cardsAle){

				if (b==null){
					b=graphic;
				}
				else
				{
					c = graphic;
					if (b.getCardNumber()+1 == c.getCardNumber())
					{
						if (countTheNet==0)
						{	countTheNet++;
						StartCardNumber=b.getCardNumber();
						}
						else
						{
							countTheNet++;
						}
					}
					else
						if (countTheNet>0)
						{	
							//put into chart array
							arrayCardAleShapeCount[StartCardNumber-2]=countTheNet;
							//new total count
							countTheNet=0;
							StartCardNumber=-1;
						}

				}

				if (c!=null)
					b=c;

			}	
			//final result also after looping
			if (countTheNet>0)
			{	
				//put into chart array
				arrayCardAleShapeCount[StartCardNumber-2]=countTheNet;
			}
		}

		//Yaalom
		if (cardsYaalom.size()>1){
			// Same walk, writing into the yaalom array.
			Graphic b = null;
			Graphic c = null;
			int countTheNet=0;
			int StartCardNumber=-1;
			for (Graphic graphic : cardsYaalom){

				if (b==null){
					b=graphic;
				}
				else
				{
					c = graphic;
					if (b.getCardNumber()+1 == c.getCardNumber())
					{
						if (countTheNet==0)
						{	countTheNet++;
						StartCardNumber=b.getCardNumber();
						}
						else
						{
							countTheNet++;
						}
					}
					else
						if (countTheNet>0)
						{	
							//put into chart array
							arrayCardYaalomShapeCount[StartCardNumber-2]=countTheNet;
							//new total count
							countTheNet=0;
							StartCardNumber=-1;
						}

				}

				if (c!=null)
					b=c;

			}	
			//final result also after looping
			if (countTheNet>0)
			{	
				//put into chart array
				arrayCardYaalomShapeCount[StartCardNumber-2]=countTheNet;
			}
		}


	}
	private void sortGraphicsByCardNumber(ArrayList<Graphic> argPlayerCardList) {

			// Collections.sort is stable, so cards the comparator treats as equal keep their
			// order; arrangeCards needs equal numbers to end up next to each other.
			Collections.sort(argPlayerCardList, new GraphicCardNumberComparator());
		}
	private void sortP2GraphicsByCardShape(ArrayList<Graphic> argPlayerCardList) {


			// Orders a list with GraphicShapeComparator, also through the stable Collections.sort.
			Collections.sort(argPlayerCardList, new GraphicShapeComparator());



	}

	
	/**
	 * Scans neighbouring cards in display order: equal numbers grow a same-number chain, a
	 * same-shape +1 step grows a run, and any other pair must close a chain of three or more cards
	 * before the last pair, or the hand loses; a trailing group of exactly two also loses.
	 * Example: lev 5, 6, 7, three 9s, ale 2, 3, 4, 5 closes groups at the 7-to-9 and 9-to-2 breaks
	 * and ends with a run count of 3, so it wins. With fewer than two cards the loop never runs
	 * and the result is true.
	 */
	private boolean determineIfWon(ArrayList<Graphic> ArgPlayerCardList) {

		boolean isWon=true;
		
		//determine situation
		
		int countNumbers=0;
		int countShapes=0;
		int countGoodSets=0;

	    for (int i=1;i<=ArgPlayerCardList.size()-1;i++){
			Graphic b = ArgPlayerCardList.get(i-1);		
    		Graphic c=ArgPlayerCardList.get(i);
    		
    		if (b.getCardNumber()==(c.getCardNumber())) {
    			countNumbers++;
    		}   
    		else
    			if (b.getShape().equals(c.getShape()) &&  b.getCardNumber()+1==c.getCardNumber()){
    				countShapes++;
    			}
    			else
    				if (countNumbers>=2 && i!=ArgPlayerCardList.size()-1){  //a set of equal numbers is closed
    					countGoodSets++;
    					countNumbers=0;
    					countShapes=0;
    				}
    				else
    					if (countShapes>=2 && i!=ArgPlayerCardList.size()-1) {  //a run of the same shape is closed
	    					countGoodSets++;
	    					countNumbers=0;
	    					countShapes=0;
	    				}
    				else
    					 
    				{
    					isWon=false;
    					break;
    				} 
    			
    		}
    	
    	if (isWon==true){
    		if (countNumbers==1)
    			isWon=false;
    		if (countShapes==1)
    			isWon=false;
    	}

    return isWon;

    
    
    
}	



	/**
	 * Lays player 1's hand left to right from 3% of the width in steps of width/13, bottom-aligned
	 * 1% above the edge, so each card's position follows its list index.
	 */
	private void handlePlacesCardsP1(){

		int YcardP1=s.screenHeightPanel-s.screenHeightPanel*1/100;		
		int distanceX=s.screenWidthPanel*3/100;
		for (int i=0;i<=this.player1CardList.size()-1;i++){
			this.player1CardList.get(i).getCoordinates().setX(distanceX);
			this.player1CardList.get(i).getCoordinates().setY(YcardP1-this.player1CardList.get(i).getBitmap().getHeight());
			distanceX+=s.screenWidthPanel/13;
		}
	}
	/**
	 * Same layout for player 2 on a fixed row at 12% of the height.
	 */
	private void handlePlacesCardsP2(){

		int distanceX=s.screenWidthPanel*3/100;
		for (int i=0;i<=this.player2CardList.size()-1;i++){
			this.player2CardList.get(i).getCoordinates().setX(distanceX);
			this.player2CardList.get(i).getCoordinates().setY(s.screenHeightPanel*12/100);
			distanceX+=s.screenWidthPanel/13;
		}
	}

	/**
	 * Advances every card in the discard pile and both hands by its speed and stops it at a border
	 * row: y over 33% for the discard pile, y over 64% for player 1's hand and y under 12% for
	 * player 2's, matching the direction cards travel into each place.
	 */
	public void updatePhysics() {

		for (Graphic graphic : tableShowCardList) {

			Coordinates coord = graphic.getCoordinates();
			Speed speed = graphic.getSpeed();
			coord.setX(coord.getX() + speed.getX());
			coord.setY(coord.getY() + speed.getY());
			int Yborder=s.screenHeightPanel*33/100;
			if (coord.getY()>Yborder){
				// Only a card with a nonzero y speed jumps to its stop point; settled discard and
				// player 1 cards already sit past their border and just keep a zero speed.
				if (speed.getY()!=0){
					coord.setX(coord.stopPointX);
					coord.setY(coord.stopPointY);
				}
				speed.setY(0);
				speed.setX(0);
			}

		}
		
		for (Graphic graphic : player1CardList) {
			Coordinates coord = graphic.getCoordinates();
			Speed speed = graphic.getSpeed();
			coord.setX(coord.getX() + speed.getX());
			coord.setY(coord.getY() + speed.getY());
			
			int Yborder=s.screenHeightPanel*64/100;
			if (coord.getY()>Yborder){
				if (speed.getY()!=0){
					coord.setX(coord.stopPointX);
					coord.setY(coord.stopPointY);
				}
				speed.setY(0);
				speed.setX(0);
			}

		}
		
		for (Graphic graphic : player2CardList) {
			Coordinates coord = graphic.getCoordinates();
			Speed speed = graphic.getSpeed();
			coord.setX(coord.getX() + speed.getX());
			coord.setY(coord.getY() + speed.getY());

			int Yborder=s.screenHeightPanel*12/100;
			if (coord.getY()<Yborder){
				if (speed.getY()!=0){
					coord.setX(coord.stopPointX);
					coord.setY(coord.stopPointY);
				}
				speed.setY(0);
				speed.setX(0);
			}

		}


	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// At this point the surface is created and
		// we can safely start the game loop
		if (!_thread.isAlive()) {
			_thread = new CardThread(this);
		}
		_thread.setRunning(true);
		_thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the render loop and blocks until it ends so nothing draws after the surface is
		// gone; an interrupt just retries the join.
		boolean retry = true;
		_thread.setRunning(false);
		while (retry) {
			try {
				_thread.join();
				retry = false;
			} catch (InterruptedException e) {
				// we will try it again and again...
			}
		}
		Log.i("thread", "Thread terminated...");
	}

	/**
	 * Builds the 52-card deck in a fixed order, four shapes for each number from 2 to 14; each
	 * card's bitmap comes from the cache, so fillBitmapCache must have run first.
	 */
	private void fillCards() {

		// Number is always between 2 and 14

		addToCardList(2, "lev", "zz2l",0,0);
		addToCardList(2, "ale", "zz2a",0,0);
		addToCardList(2, "tiltan", "zz2t",0,0);
		addToCardList(2, "yaalom", "zz2y",0,0);

		addToCardList(3, "lev", "zz3l",0,0);
		addToCardList(3, "ale", "zz3a",0,0);
		addToCardList(3, "tiltan", "zz3t",0,0);
		addToCardList(3, "yaalom", "zz3y",0,0);

		addToCardList(4, "lev", "zz4l",0,0);
		addToCardList(4, "ale", "zz4a",0,0);
		addToCardList(4, "tiltan", "zz4t",0,0);
		addToCardList(4, "yaalom", "zz4y",0,0);

		addToCardList(5, "lev", "zz5l",0,0);
		addToCardList(5, "ale", "zz5a",0,0);
		addToCardList(5, "tiltan", "zz5t",0,0);
		addToCardList(5, "yaalom", "zz5y",0,0);

		addToCardList(6, "lev", "zz6l",0,0);
		addToCardList(6, "ale", "zz6a",0,0);
		addToCardList(6, "tiltan", "zz6t",0,0);
		addToCardList(6, "yaalom", "zz6y",0,0);

		addToCardList(7, "lev", "zz7l",0,0);
		addToCardList(7, "ale", "zz7a",0,0);
		addToCardList(7, "tiltan", "zz7t",0,0);
		addToCardList(7, "yaalom", "zz7y",0,0);

		addToCardList(8, "lev", "zz8l",0,0);
		addToCardList(8, "ale", "zz8a",0,0);
		addToCardList(8, "tiltan", "zz8t",0,0);
		addToCardList(8, "yaalom", "zz8y",0,0);

		addToCardList(9, "lev", "zz9l",0,0);
		addToCardList(9, "ale", "zz9a",0,0);
		addToCardList(9, "tiltan", "zz9t",0,0);
		addToCardList(9, "yaalom", "zz9y",0,0);

		addToCardList(10, "lev", "zz10l",0,0);
		addToCardList(10, "ale", "zz10a",0,0);
		addToCardList(10, "tiltan", "zz10t",0,0);
		addToCardList(10, "yaalom", "zz10y",0,0);

		addToCardList(11, "lev", "zzjl",0,0);
		addToCardList(11, "ale", "zzja",0,0);
		addToCardList(11, "tiltan", "zzjt",0,0);
		addToCardList(11, "yaalom", "zzjy",0,0);

		addToCardList(12, "lev", "zzql",0,0);
		addToCardList(12, "ale", "zzqa",0,0);
		addToCardList(12, "tiltan", "zzqt",0,0);
		addToCardList(12, "yaalom", "zzqy",0,0);

		addToCardList(13, "lev", "zzkl",0,0);
		addToCardList(13, "ale", "zzka",0,0);
		addToCardList(13, "tiltan", "zzkt",0,0);
		addToCardList(13, "yaalom", "zzky",0,0);

		addToCardList(14, "lev", "zzal",0,0);
		addToCardList(14, "ale", "zzaa",0,0);
		addToCardList(14, "tiltan", "zzat",0,0);
		addToCardList(14, "yaalom", "zzay",0,0);
	}
	private void addToCardList( int Number, String shape, String picName,int x, int y) {

		// Drawable ids are looked up by name at run time; a name with no drawable gives id 0,
		// which has no cache entry, so the bitmap is null.
		int resID = getResources().getIdentifier(picName,"drawable", s.packageName);

		//Add cards to list
		Graphic card1 = new Graphic(_bitmapCache.get(resID), Number, shape, picName,x,y);

		// add the card to the cardList
		cardList.add(card1);

	}
	/**
	 * Fisher–Yates shuffle that swaps card contents rather than list slots: number, picture name,
	 * position, shape and bitmap move between the two Graphic objects, which stay at their
	 * indices. saved snapshots slot temp before it is overwritten, and bitmaps are taken from the
	 * cache by picture name.
	 */
	private void shuffleArray(ArrayList<Graphic> myList) {
		Random r = new Random();
		for (int i = myList.size() - 1; i > 0; i--) {
			//Get a random index up to the current index to swap
			int temp = r.nextInt(i + 1);
			//Swap the random element with the present element

			int resID = getResources().getIdentifier(myList.get(temp).getPicName(),"drawable", s.packageName);
			Graphic saved=new Graphic(_bitmapCache.get(resID),myList.get(temp).getCardNumber(),myList.get(temp).getShape(),myList.get(temp).getPicName(),myList.get(temp).getCoordinates().getX(),myList.get(temp).getCoordinates().getY());

			myList.get(temp).setCardNumber(myList.get(i).getCardNumber());
			myList.get(temp).setPicName(myList.get(i).getPicName());
			myList.get(temp).getCoordinates().setX(myList.get(i).getCoordinates().getX());
			myList.get(temp).getCoordinates().setY(myList.get(i).getCoordinates().getY());
			myList.get(temp).setShape(myList.get(i).getShape());

			resID = getResources().getIdentifier(myList.get(i).getPicName(),"drawable", s.packageName);
			myList.get(temp).setBitmap(_bitmapCache.get(resID));

			myList.get(i).setCardNumber(saved.getCardNumber());
			myList.get(i).setPicName(saved.getPicName());
			myList.get(i).getCoordinates().setX(saved.getCoordinates().getX());
			myList.get(i).getCoordinates().setY(saved.getCoordinates().getY());
			myList.get(i).setShape(saved.getShape());
			myList.get(i).setBitmap(saved.getBitmap());

		}
	}
	/**
	 * Decodes and scales each image once to a share of the panel: cards 18% wide by 17% high,
	 * avatars 20% by 15%, buttons 25% by 8%, labels 32% by 5% and the background the full panel.
	 * On 480x800 a card is 86 x 136 px.
	 */
	private void fillBitmapCache(){

		int txt_height=s.screenHeightPanel*16/100;
		int txt_width=s.screenWidthPanel*38/100;
		_bitmapCache.put(R.drawable.txt_lose, handleChangeSize(R.drawable.txt_lose,txt_height, txt_width));
		_bitmapCache.put(R.drawable.txt_win, handleChangeSize(R.drawable.txt_win,txt_height, txt_width));

		_bitmapCache.put(R.drawable.label_blue, handleChangeSize(R.drawable.label_blue,s.screenHeightPanel*5/100, s.screenWidthPanel*32/100));


		int playerWidth=s.screenWidthPanel*20/100;
		int playerHeigth=s.screenHeightPanel*15/100;

		_bitmapCache.put(R.drawable.playeremma, handleChangeSize(R.drawable.playeremma,playerHeigth, playerWidth));
		_bitmapCache.put(R.drawable.playergrace, handleChangeSize(R.drawable.playergrace,playerHeigth, playerWidth));
		_bitmapCache.put(R.drawable.playerhunter, handleChangeSize(R.drawable.playerhunter,playerHeigth, playerWidth));
		_bitmapCache.put(R.drawable.playerjames, handleChangeSize(R.drawable.playerjames,playerHeigth, playerWidth));
		_bitmapCache.put(R.drawable.playerkayla, handleChangeSize(R.drawable.playerkayla,playerHeigth, playerWidth));
		_bitmapCache.put(R.drawable.playerlucas, handleChangeSize(R.drawable.playerlucas,playerHeigth, playerWidth));
		_bitmapCache.put(R.drawable.playermason, handleChangeSize(R.drawable.playermason,playerHeigth, playerWidth));
		_bitmapCache.put(R.drawable.playertyler, handleChangeSize(R.drawable.playertyler,playerHeigth, playerWidth));
		_bitmapCache.put(R.drawable.playerglow, handleChangeSize(R.drawable.playerglow,playerHeigth, playerWidth));

		int height=s.screenHeightPanel*17/100;
		int width=s.screenWidthPanel*18/100;

		// Both buttons use this size, and the values left here are the ones fillButtons uses to
		// center the continue button.
		buttonHeight=s.screenHeightPanel*8/100;
		buttonWidth=s.screenWidthPanel*25/100;
		_bitmapCache.put(R.drawable.btn_continue, handleChangeSize(R.drawable.btn_continue,buttonHeight, buttonWidth));

		buttonHeight=s.screenHeightPanel*8/100;
		buttonWidth=s.screenWidthPanel*25/100;
		_bitmapCache.put(R.drawable.btn_sort, handleChangeSize(R.drawable.btn_sort,buttonHeight, buttonWidth));
		_bitmapCache.put(R.drawable.btn_sort_press, handleChangeSize(R.drawable.btn_sort_press,buttonHeight, buttonWidth));

		_bitmapCache.put(R.drawable.wood, handleChangeSize(R.drawable.wood,s.screenHeightPanel, s.screenWidthPanel));

		_bitmapCache.put(R.drawable.btn_continue, handleChangeSize(R.drawable.btn_continue,buttonHeight, buttonWidth));


		_bitmapCache.put(R.drawable.zzbackblue, handleChangeSize(R.drawable.zzbackblue,height, width));

		_bitmapCache.put(R.drawable.zzal, handleChangeSize(R.drawable.zzal,height, width));
		_bitmapCache.put(R.drawable.zzaa, handleChangeSize(R.drawable.zzaa,height, width));
		_bitmapCache.put(R.drawable.zzat, handleChangeSize(R.drawable.zzat,height, width));
		_bitmapCache.put(R.drawable.zzay, handleChangeSize(R.drawable.zzay,height, width));
		_bitmapCache.put(R.drawable.zz2l, handleChangeSize(R.drawable.zz2l,height, width));
		_bitmapCache.put(R.drawable.zz2a, handleChangeSize(R.drawable.zz2a,height, width));
		_bitmapCache.put(R.drawable.zz2t, handleChangeSize(R.drawable.zz2t,height, width));
		_bitmapCache.put(R.drawable.zz2y, handleChangeSize(R.drawable.zz2y,height, width));

		_bitmapCache.put(R.drawable.zz3l, handleChangeSize(R.drawable.zz3l,height, width));
		_bitmapCache.put(R.drawable.zz3a, handleChangeSize(R.drawable.zz3a,height, width));
		_bitmapCache.put(R.drawable.zz3t, handleChangeSize(R.drawable.zz3t,height, width));
		_bitmapCache.put(R.drawable.zz3y, handleChangeSize(R.drawable.zz3y,height, width));

		_bitmapCache.put(R.drawable.zz4l, handleChangeSize(R.drawable.zz4l,height, width));
		_bitmapCache.put(R.drawable.zz4a, handleChangeSize(R.drawable.zz4a,height, width));
		_bitmapCache.put(R.drawable.zz4t, handleChangeSize(R.drawable.zz4t,height, width));
		_bitmapCache.put(R.drawable.zz4y, handleChangeSize(R.drawable.zz4y,height, width));

		_bitmapCache.put(R.drawable.zz5l, handleChangeSize(R.drawable.zz5l,height, width));
		_bitmapCache.put(R.drawable.zz5a, handleChangeSize(R.drawable.zz5a,height, width));
		_bitmapCache.put(R.drawable.zz5t, handleChangeSize(R.drawable.zz5t,height, width));
		_bitmapCache.put(R.drawable.zz5y, handleChangeSize(R.drawable.zz5y,height, width));

		_bitmapCache.put(R.drawable.zz6l, handleChangeSize(R.drawable.zz6l,height, width));
		_bitmapCache.put(R.drawable.zz6a, handleChangeSize(R.drawable.zz6a,height, width));
		_bitmapCache.put(R.drawable.zz6t, handleChangeSize(R.drawable.zz6t,height, width));
		_bitmapCache.put(R.drawable.zz6y, handleChangeSize(R.drawable.zz6y,height, width));

		_bitmapCache.put(R.drawable.zz7l, handleChangeSize(R.drawable.zz7l,height, width));
		_bitmapCache.put(R.drawable.zz7a, handleChangeSize(R.drawable.zz7a,height, width));
		_bitmapCache.put(R.drawable.zz7t, handleChangeSize(R.drawable.zz7t,height, width));
		_bitmapCache.put(R.drawable.zz7y, handleChangeSize(R.drawable.zz7y,height, width));

		_bitmapCache.put(R.drawable.zz8l, handleChangeSize(R.drawable.zz8l,height, width));
		_bitmapCache.put(R.drawable.zz8a, handleChangeSize(R.drawable.zz8a,height, width));
		_bitmapCache.put(R.drawable.zz8t, handleChangeSize(R.drawable.zz8t,height, width));
		_bitmapCache.put(R.drawable.zz8y, handleChangeSize(R.drawable.zz8y,height, width));

		_bitmapCache.put(R.drawable.zz9l, handleChangeSize(R.drawable.zz9l,height, width));
		_bitmapCache.put(R.drawable.zz9a, handleChangeSize(R.drawable.zz9a,height, width));
		_bitmapCache.put(R.drawable.zz9t, handleChangeSize(R.drawable.zz9t,height, width));
		_bitmapCache.put(R.drawable.zz9y, handleChangeSize(R.drawable.zz9y,height, width));

		_bitmapCache.put(R.drawable.zz10l, handleChangeSize(R.drawable.zz10l,height, width));
		_bitmapCache.put(R.drawable.zz10a, handleChangeSize(R.drawable.zz10a,height, width));
		_bitmapCache.put(R.drawable.zz10t, handleChangeSize(R.drawable.zz10t,height, width));
		_bitmapCache.put(R.drawable.zz10y, handleChangeSize(R.drawable.zz10y,height, width));

		_bitmapCache.put(R.drawable.zzjl, handleChangeSize(R.drawable.zzjl,height, width));
		_bitmapCache.put(R.drawable.zzja, handleChangeSize(R.drawable.zzja,height, width));
		_bitmapCache.put(R.drawable.zzjt, handleChangeSize(R.drawable.zzjt,height, width));
		_bitmapCache.put(R.drawable.zzjy, handleChangeSize(R.drawable.zzjy,height, width));

		_bitmapCache.put(R.drawable.zzql, handleChangeSize(R.drawable.zzql,height, width));
		_bitmapCache.put(R.drawable.zzqa, handleChangeSize(R.drawable.zzqa,height, width));
		_bitmapCache.put(R.drawable.zzqt, handleChangeSize(R.drawable.zzqt,height, width));
		_bitmapCache.put(R.drawable.zzqy, handleChangeSize(R.drawable.zzqy,height, width));

		_bitmapCache.put(R.drawable.zzkl, handleChangeSize(R.drawable.zzkl,height, width));
		_bitmapCache.put(R.drawable.zzka, handleChangeSize(R.drawable.zzka,height, width));
		_bitmapCache.put(R.drawable.zzkt, handleChangeSize(R.drawable.zzkt,height, width));
		_bitmapCache.put(R.drawable.zzky, handleChangeSize(R.drawable.zzky,height, width));

		_bitmapCache.put(R.drawable.zzcardglow, handleChangeSize(R.drawable.zzcardglow,height, width));
		_bitmapCache.put(R.drawable.zzshadow, handleChangeSize(R.drawable.zzshadow,height, width));

	}
	/**
	 * Decodes the resource at full size and returns a copy scaled to the given size; height comes
	 * before width in the arguments.
	 */
	private Bitmap handleChangeSize(int resID, int height, int width){
		Bitmap b=BitmapFactory.decodeResource(this.getResources(), resID);


		b = getResizedBitmap(b,height,width);
		return b;
	}
	/**
	 * Scales x and y by separate factors, so the aspect ratio is not kept; a 200 px wide image
	 * going to 86 px uses a factor of 0.43. Filtering is off in createBitmap.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}
	/**
	 * Applies the same scaling as getResizedBitmap; no rotation is done.
	 */
	public Bitmap getRotatedBitmap(Bitmap bm, int newHeight, int newWidth) {

		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}
	/**
	 * Searches player 1's hand from the last card back because later cards are drawn over earlier
	 * ones, so the topmost visible card under the point is found; edges count as hits and null
	 * means no card.
	 */
	private Graphic getGraphic(float x, float y) {
		for (int i = player1CardList.size() - 1; i >= 0; i--) {

			// create a rectangle that conforms to the card image and
			// check collision
			int width = player1CardList.get(i).getBitmap().getWidth();
			int height = player1CardList.get(i).getBitmap().getHeight();
			int firstXRangeStart = player1CardList.get(i).getCoordinates().getX();
			int firstXRangeEnd = firstXRangeStart + width;
			int firstYRangeStart = player1CardList.get(i).getCoordinates().getY();
			int firstYRangeEnd = firstYRangeStart + height;

			if (x >= firstXRangeStart && x <= firstXRangeEnd) {
				if (y >= firstYRangeStart && y <= firstYRangeEnd) {
					return player1CardList.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Boxes both cards with the first card's size and reports a hit when an x edge of the second
	 * lies in the first's x span and a y edge in its y span. Example: 86x136 cards at (154, 380)
	 * and (200, 400) hit, since 200 lies in 154 to 240 and 400 in 380 to 516.
	 */
	private boolean checkCollision(Graphic first, Graphic second){
		boolean retValue = false;

		int width = first.getBitmap().getWidth();
		int height = first.getBitmap().getHeight();
		int firstXRangeStart = first.getCoordinates().getX();
		int firstXRangeEnd = firstXRangeStart + width;
		int firstYRangeStart = first.getCoordinates().getY();
		int firstYRangeEnd = firstYRangeStart + height;
		int secondXRangeStart = second.getCoordinates().getX();
		int secondXRangeEnd = secondXRangeStart + width;
		int secondYRangeStart = second.getCoordinates().getY();
		int secondYRangeEnd = secondYRangeStart + height;
		if ( 

				(secondXRangeStart >=firstXRangeStart && secondXRangeStart<=firstXRangeEnd ||
				secondXRangeEnd >=firstXRangeStart && secondXRangeEnd<=firstXRangeEnd)

								&&

				(secondYRangeStart >=firstYRangeStart && secondYRangeStart<=firstYRangeEnd ||
				secondYRangeEnd >=firstYRangeStart && secondYRangeEnd<=firstYRangeEnd)
				)
		{
			retValue =true;
		}

		return retValue;

	}
	/**
	 * Same test, but the second card is only screenWidth/12 wide, close to the strip a hand card
	 * shows under the width/13 step; on a 480 px screen that is 40 px, so a hand card counts only
	 * when an edge of that strip falls inside the dragged card.
	 */
	private boolean checkPartlyCollision(Graphic first, Graphic second){
		boolean retValue = false;

		int width = first.getBitmap().getWidth();
		int height = first.getBitmap().getHeight();
		int firstXRangeStart = first.getCoordinates().getX();
		int firstXRangeEnd = firstXRangeStart + width;
		int firstYRangeStart = first.getCoordinates().getY();
		int firstYRangeEnd = firstYRangeStart + height;
		int secondXRangeStart = second.getCoordinates().getX();
		int secondXRangeEnd = secondXRangeStart + s.screenWidthPanel/12;
		int secondYRangeStart = second.getCoordinates().getY();
		int secondYRangeEnd = secondYRangeStart + height;
		if ( 

				(secondXRangeStart >=firstXRangeStart && secondXRangeStart<=firstXRangeEnd ||
				secondXRangeEnd >=firstXRangeStart && secondXRangeEnd<=firstXRangeEnd)

								&&

				(secondYRangeStart >=firstYRangeStart && secondYRangeStart<=firstYRangeEnd ||
				secondYRangeEnd >=firstYRangeStart && secondYRangeEnd<=firstYRangeEnd)
				)
		{
			retValue =true;
		}

		return retValue;

	}
	
}
