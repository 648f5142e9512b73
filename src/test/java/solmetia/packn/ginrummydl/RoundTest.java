/*
 * Checks how a round ends and starts again. A hand left entirely in groups after your discard
 * wins: Singletone.Wins grows, the buttons switch and a dialog says so. The hand is judged in the
 * order it is laid out. The dialog's button deals a fresh table. Painting a frame with an empty
 * hidden pile refills it from the show pile.
 */
package solmetia.packn.ginrummydl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RoundTest extends Table {
	/**
	 * The scores live in the shared Singletone, so the tests compare Wins against the value read
	 * at their start.
	 */
	Singletone s = Singletone.getClientInstance();

	@Before
	public void yourTurn() throws Exception {
		startOnYourTurn();
	}

	// Lays the hand, draws from the hidden pile and discards the drawn card.
	private void play(String... hand) {
		lay(panel.player1CardList, hand);
		tap(top(panel.tableHideCardList));
		settle();
		// The drawn card always lands at index 10, so discarding it leaves exactly the ten laid
		// cards as the hand.
		discard(panel.player1CardList.get(10));
	}

	@Test
	public void groupsOfThreeWinTheRound() {
		int wins = s.Wins;
		// The set 5l 5a 5t, the run 7l to 9l and the run 2y to 5y use all ten cards, so your
		// discard wins.
		play("5l", "5a", "5t", "7l", "8l", "9l", "2y", "3y", "4y", "5y");
		assertEquals(wins + 1, s.Wins);
		assertTrue(panel.isBtnContinueVisible);
		assertFalse(panel.isBtnSortVisible);
		assertEquals(3, panel.activePlayer);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("YOU WIN!!!", ((TextView) dialog.findViewById(R.id.textNewGame)).getText().toString());
	}

	@Test
	public void theHandIsJudgedAsLaidOut() throws Exception {
		int wins = s.Wins;
		// The same winning cards, out of order.
		play("5l", "7l", "5a", "8l", "5t", "9l", "2y", "3y", "4y", "5y");
		// Out of order, the same cards win nothing and the turn passes to the computer.
		assertEquals(2, panel.activePlayer);
		waitWhileComputerPlays();
		// A last group of two cards.
		play("2y", "3y", "4y", "5y", "7l", "8l", "9l", "10l", "6a", "6t");
		// With groups of 4, 4 and 2 cards, the round goes on and Wins is unchanged.
		assertEquals(2, panel.activePlayer);
		assertEquals(wins, s.Wins);
	}

	@Test
	public void dialogButtonDealsTheNextRound() {
		play("5l", "5a", "5t", "7l", "8l", "9l", "2y", "3y", "4y", "5y");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The log is cleared so that only the logs that follow the click are counted.
		ShadowLog.clear();
		dialog.findViewById(R.id.btnNewGame).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
		// The fresh deal is 10 + 10 + 31 + 1 face-up card = 52, plus the show pile's bottom card,
		// which has no picture name.
		assertEquals(10, panel.player1CardList.size());
		assertEquals(10, panel.player2CardList.size());
		assertEquals(31, panel.tableHideCardList.size());
		assertEquals(2, panel.tableShowCardList.size());
		assertTrue(panel.isBtnSortVisible);
		assertFalse(panel.isBtnContinueVisible);
		assertTrue(panel.showDialogNewGame);
		assertNotEquals(3, panel.activePlayer);
	}

	@Test
	public void emptyHiddenPileIsRefilledFromTheShowPile() {
		ArrayList<Graphic> show = panel.tableShowCardList;
		Graphic shadow = show.get(0), face = top(show);
		// Every hidden card is moved into the show pile between its bottom card and its face-up
		// top. With 31 hidden cards the pile becomes 33: index 0 bottom, 1 to 31 former hidden
		// cards, 32 face-up.
		show.addAll(1, panel.tableHideCardList);
		panel.tableHideCardList.clear();
		int cards = show.size();
		Graphic bottom = show.get(1), last = show.get(cards - 3), second = show.get(cards - 2);
		// Painting a frame triggers the refill. The show pile keeps its bottom card, the card at
		// index 31 and the face-up card. The other 30 go to the hidden pile reversed: index 30
		// becomes the hidden bottom and index 1 the hidden top.
		paint();
		assertEquals(3, show.size());
		assertSame(shadow, show.get(0));
		assertSame(second, show.get(1));
		assertSame(face, show.get(2));
		assertEquals(cards - 3, panel.tableHideCardList.size());
		assertSame(last, panel.tableHideCardList.get(0));
		assertSame(bottom, top(panel.tableHideCardList));
		assertEquals(panel.tableHideCardX, panel.tableHideCardList.get(0).getCoordinates().getX());

		Graphic drawn = top(panel.tableHideCardList);
		// The refilled hidden pile can be drawn from at once.
		tap(drawn);
		assertSame(drawn, panel.player1CardList.get(10));
	}
}
