/*
 * Checks your own turn through touch events sent to the Panel: drawing from either pile, dragging
 * a card to a new place in the hand, the sort button, and discarding to pass the turn. Each test
 * begins once the computer's opening turn is over. settle stands in for the drawing thread's
 * physics steps.
 */
package solmetia.packn.ginrummydl;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTurnTest extends Table {

	@Before
	public void yourTurn() throws Exception {
		startOnYourTurn();
	}

	@Test
	public void tapOnTheHiddenPileDrawsItsTopCard() {
		// A tap adds the top hidden card at index 10 of your hand at once. settle then flies it to
		// the right of the tenth card, on the same row.
		int hidden = panel.tableHideCardList.size();
		Graphic card = top(panel.tableHideCardList);
		tap(card);
		assertEquals(11, panel.player1CardList.size());
		assertSame(card, panel.player1CardList.get(10));
		assertEquals(hidden - 1, panel.tableHideCardList.size());
		settle();
		assertEquals(panel.player1CardList.get(9).getCoordinates().getY(), card.getCoordinates().getY());
		assertTrue(card.getCoordinates().getX() > panel.player1CardList.get(9).getCoordinates().getX());

		// One card a turn.
		tap(top(panel.tableHideCardList));
		assertEquals(11, panel.player1CardList.size());
	}

	@Test
	public void tapOnTheShowPileTakesTheFaceUpCard() {
		// Taking the face-up card removes the show pile's top, so the pile shrinks by one.
		int show = panel.tableShowCardList.size();
		Graphic card = top(panel.tableShowCardList);
		tap(card);
		assertSame(card, panel.player1CardList.get(10));
		assertEquals(show - 1, panel.tableShowCardList.size());
		settle();
		assertEquals(panel.player1CardList.get(9).getCoordinates().getY(), card.getCoordinates().getY());
	}

	@Test
	public void droppingOnAHandCardMovesTheCardThere() {
		Graphic card = panel.player1CardList.get(0), target = panel.player1CardList.get(5);
		int x = card.getCoordinates().getX(), y = card.getCoordinates().getY();
		// Pressing at x + 2 grabs the card's left edge. Moving to target x + 10 + width / 2 puts
		// the card's centre there, so its left edge sits 10 px right of the target's. That overlap
		// makes the target glow.
		touch(MotionEvent.ACTION_DOWN, x + 2, centreY(card));
		touch(MotionEvent.ACTION_MOVE, target.getCoordinates().getX() + 10 + card.getBitmap().getWidth() / 2, centreY(target));
		assertTrue(panel.isGlowCard);
		touch(MotionEvent.ACTION_UP, target.getCoordinates().getX() + 10 + card.getBitmap().getWidth() / 2, centreY(target));
		assertFalse(panel.isGlowCard);
		assertSame(card, panel.player1CardList.get(5));
		assertSame(target, panel.player1CardList.get(4));
		// After the drop the card takes index 5 and the old index 5 card shifts to 4. Hand places
		// are panel width / 13 apart, so the card sits one place right of the target.
		assertEquals(target.getCoordinates().getX() + panel.getWidth() / 13, card.getCoordinates().getX());

		// Dragged to the top edge, then dropped on nothing, a card goes back.
		card = panel.player1CardList.get(9);
		x = card.getCoordinates().getX();
		touch(MotionEvent.ACTION_DOWN, x + 2, centreY(card));
		// Dragging to y = 20, near the top edge, leaves the card where it was. Every hand card
		// shares the row y taken from card 0.
		touch(MotionEvent.ACTION_MOVE, x, 20);
		assertEquals(x, card.getCoordinates().getX());
		assertEquals(y, card.getCoordinates().getY());
		// Dropped a card height above the row, over nothing, the card returns to index 9 and its
		// old spot.
		touch(MotionEvent.ACTION_MOVE, x, y - card.getBitmap().getHeight());
		touch(MotionEvent.ACTION_UP, x, y - card.getBitmap().getHeight());
		assertSame(card, panel.player1CardList.get(9));
		assertEquals(x, card.getCoordinates().getX());
		assertEquals(y, card.getCoordinates().getY());
	}

	@Test
	public void sortGroupsRunsThenSetsThenSingles() {
		lay(panel.player1CardList, "kt", "5l", "8l", "3y", "ja", "5a", "2y", "7l", "5t", "4y");
		// Index 1 of buttonList is the sort button: pressing sets isBtnSortPress, and releasing
		// clears it and sorts the hand.
		Graphic sort = panel.buttonList.get(1);
		touch(MotionEvent.ACTION_DOWN, centreX(sort), centreY(sort));
		assertTrue(panel.isBtnSortPress);
		touch(MotionEvent.ACTION_UP, centreX(sort), centreY(sort));
		assertFalse(panel.isBtnSortPress);
		String sorted = picNames(panel.player1CardList);
		// The expected order is the run 2y to 4y, then the run 7l 8l, then the three 5s in any
		// suit order, then the singles ja and kt by number.
		assertTrue(sorted, sorted.matches("2y 3y 4y 7l 8l 5[lat] 5[lat] 5[lat] ja kt"));
		// A two-card run whose numbers repeat is no group; a set of three goes before a pair.
		lay(panel.player1CardList, "7l", "8l", "8a", "9a", "9t", "9y", "2y", "ka", "6t", "qy");
		touch(MotionEvent.ACTION_DOWN, centreX(sort), centreY(sort));
		touch(MotionEvent.ACTION_UP, centreX(sort), centreY(sort));
		sorted = picNames(panel.player1CardList);
		// The three 9s come first, then the pair of 8s, then the singles in number order: 2, 6, 7,
		// queen, king.
		assertTrue(sorted, sorted.matches("9[aty] 9[aty] 9[aty] 8[la] 8[la] 2y 6t 7l qy ka"));
	}

	@Test
	public void dropOnTheShowPileDiscardsAndPassesTheTurn() {
		// Drawing first gives you 11 cards. The discard brings the hand back to 10, tops the show
		// pile with the card, and hands the turn to player 2.
		tap(top(panel.tableHideCardList));
		settle();
		Graphic card = panel.player1CardList.get(3);
		int show = panel.tableShowCardList.size();
		discard(card);
		assertEquals(10, panel.player1CardList.size());
		assertFalse(panel.player1CardList.contains(card));
		assertEquals(show + 1, panel.tableShowCardList.size());
		assertSame(card, top(panel.tableShowCardList));
		assertEquals(2, panel.activePlayer);
	}
}
