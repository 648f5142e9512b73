/*
 * Checks the computer's turn, played by its own thread once you discard. It takes your discard
 * only when the card matches one in ListOfNeedCardsP2. It makes no move while the surface holder's
 * lock is held, as a frame holds it. It wins a round with a hand made only of groups. Each test
 * starts on your turn, with activePlayer 1, and moves cards between lists with put and lay.
 */
package solmetia.packn.ginrummydl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ComputerTest extends Table {

	@Before
	public void yourTurn() throws Exception {
		startOnYourTurn();
	}

	/**
	 * Returns the first card in your hand whose match against the computer's need list equals the
	 * flag, and fails the test if there is none. fail throws, so the final return only satisfies
	 * the compiler.
	 */
	private Graphic card(boolean needed) {
		for (Graphic card : panel.player1CardList)
			if (needed(card) == needed)
				return card;
		fail("no card that the computer " + (needed ? "needs" : "does not need"));
		return null;
	}

	@Test
	public void computerTakesTheFaceUpCardOnlyWhenItNeedsIt() throws Exception {
		// A card that the computer needs, from wherever it lies, into your hand.
		Graphic need = null;
		// Searches the hidden pile, the show pile and your hand, skipping cards with no shape; the
		// last match found is kept.
		for (ArrayList<Graphic> cards : Arrays.asList(panel.tableHideCardList, panel.tableShowCardList, panel.player1CardList))
			for (Graphic card : cards)
				if (card.getShape() != null && needed(card))
					need = card;
		assertNotNull("the computer needs no card", need);
		// put swaps the needed card into the first place of your hand, from whichever list held
		// it.
		put(panel.player1CardList, 0, need.getPicName());
		tap(top(panel.tableHideCardList));
		settle();
		// Pile sizes are taken after your draw, so the asserts below measure only what the
		// computer does.
		int hidden = panel.tableHideCardList.size(), show = panel.tableShowCardList.size();
		discard(need);
		waitWhileComputerPlays();
		assertEquals(1, panel.activePlayer);
		// The computer took your discard and then threw one back, so the show pile nets one card
		// and the hidden pile stays untouched. Its hand is 10 again.
		assertEquals(hidden, panel.tableHideCardList.size());
		assertEquals(show + 1, panel.tableShowCardList.size());
		assertEquals(10, panel.player2CardList.size());

		tap(top(panel.tableHideCardList));
		settle();
		hidden = panel.tableHideCardList.size();
		show = panel.tableShowCardList.size();
		discard(card(false));
		waitWhileComputerPlays();
		assertEquals(1, panel.activePlayer);
		// Your unneeded discard stays on the pile, so the computer draws from the hidden pile
		// instead. That gives hidden minus 1 and show plus 2: your discard plus the computer's.
		assertEquals(hidden - 1, panel.tableHideCardList.size());
		assertEquals(show + 2, panel.tableShowCardList.size());
		assertEquals(10, panel.player2CardList.size());
	}

	@Test
	public void computerMovesNoCardDuringAFrame() throws Exception {
		tap(top(panel.tableHideCardList));
		settle();
		int hidden = panel.tableHideCardList.size();
		// A frame holds the surface holder's lock for as long as it is drawn.
		synchronized (panel.getHolder()) {
			discard(card(false));
			// Two seconds gives the computer's thread time to move if it did not wait for the
			// lock. An unchanged hidden pile and a 10-card hand show that it waited.
			Thread.sleep(2000);
			assertEquals(hidden, panel.tableHideCardList.size());
			assertEquals(10, panel.player2CardList.size());
		}
		waitWhileComputerPlays();
		// Once the lock is released, the computer draws from the hidden pile, since your discard
		// was not needed.
		assertEquals(hidden - 1, panel.tableHideCardList.size());
	}

	@Test
	public void computerWinsWithGroupsOfThree() throws Exception {
		// The loss count is read first and checked as a difference, so scores left by earlier play
		// do not matter.
		int losses = Singletone.getClientInstance().Losses;
		// The run 2y to 5y, the run 7l to 9l and the set 5l 5a 5t fill all ten places of the
		// computer's hand.
		lay(panel.player2CardList, "2y", "3y", "4y", "5y", "7l", "8l", "9l", "5l", "5a", "5t");
		tap(top(panel.tableHideCardList));
		settle();
		// The computer draws the king of ale, its only single, and discards it.
		put(panel.tableHideCardList, panel.tableHideCardList.size() - 1, "zzka");
		discard(card(false));
		waitWhileComputerPlays();
		// Player 3 marks the end of the round; the king discarded by the computer is the show
		// pile's new top.
		assertEquals(3, panel.activePlayer);
		assertEquals("ka", top(panel.tableShowCardList).getPicName().substring(2));
		assertEquals(losses + 1, Singletone.getClientInstance().Losses);
		assertTrue(panel.isBtnContinueVisible);
		// Idling the main looper runs the queued work that shows the end-of-round dialog after the
		// computer's win.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("YOU LOSE!!!", ((TextView) dialog.findViewById(R.id.textNewGame)).getText().toString());
	}
}
