/*
 * Checks the table as the launcher leaves it: the deal, the computer starting, and the rim painted
 * at the computer's picture while it plays. It also checks thread lifetimes. The surface callbacks
 * start and stop one CardThread each time. That thread survives frames that throw and keeps
 * stepping physics. The computer's thread ends when the activity is destroyed.
 */
package solmetia.packn.ginrummydl;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Table {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void launcherDealsTheTable() throws Exception {
		start();
		assertEquals(10, panel.player1CardList.size());
		assertEquals(10, panel.player2CardList.size());
		assertEquals(31, panel.tableHideCardList.size());
		assertEquals(2, panel.tableShowCardList.size());
		assertNull(panel.tableShowCardList.get(0).getPicName());
		// The computer plays first, so player 2 is active right after the deal.
		assertEquals(2, panel.activePlayer);

		// On the computer's turn its picture has a yellow rim; on yours the table shows there.
		Singletone s = Singletone.getClientInstance();
		// The point lies 5% of the width across and 34% down. On a 480-wide screen, x = 4 + 19 =
		// 23. The second point, 10% across and 7.5% down from it, lies inside the picture rather
		// than on its rim.
		int x = s.screenWidthPanel / 100 + s.screenWidthPanel * 4 / 100, y = s.screenHeightPanel * 34 / 100;
		Bitmap frame = paint();
		assertEquals(0xffffeb3b, frame.getPixel(x + 1, y + 1));
		assertNotEquals(0xffffeb3b, frame.getPixel(x + s.screenWidthPanel / 10, y + s.screenHeightPanel * 15 / 200));
		waitWhileComputerPlays();
		frame = paint();
		// Once the computer's turn is over, the rim pixel matches the corner pixel, which is the
		// table's background.
		assertEquals(frame.getPixel(0, 0), frame.getPixel(x + 1, y + 1));
	}

	@Test
	public void drawingThreadStopsWithTheSurfaceAndStartsAfresh() throws Exception {
		startOnYourTurn();
		// Running every surface callback's surfaceCreated starts exactly one CardThread;
		// surfaceDestroyed leaves none alive.
		surface(true);
		assertEquals(1, drawingThreads());
		drawnCardFliesToTheHand();

		surface(false);
		assertEquals(0, drawingThreads());
		surface(true);
		assertEquals(1, drawingThreads());
		surface(false);
		assertEquals(0, drawingThreads());
	}

	@Test
	public void drawingThreadOutlivesFramesThatThrow() throws Exception {
		startOnYourTurn();
		surface(true);
		// A card that throws when the physics step reaches it.
		CountDownLatch thrown = new CountDownLatch(5);
		Graphic broken = new Graphic() {
			@Override
			public Coordinates getCoordinates() {
				thrown.countDown();
				throw new IllegalStateException();
			}
		};
		// The card is added and removed under the holder's lock, so no frame meets the list
		// mid-change.
		synchronized (panel.getHolder()) {
			panel.player2CardList.add(broken);
		}
		assertTrue("frames stopped", thrown.await(5, TimeUnit.SECONDS));
		synchronized (panel.getHolder()) {
			panel.player2CardList.remove(broken);
		}
		assertEquals(1, drawingThreads());
		drawnCardFliesToTheHand();
		surface(false);
	}

	@Test
	public void computerThreadEndsWithTheActivity() throws Exception {
		// Threads alive before start are taken out, so only the thread the new activity started is
		// counted.
		Set<Thread> others = computerThreads();
		start();
		Set<Thread> computer = computerThreads();
		computer.removeAll(others);
		assertEquals(1, computer.size());
		activity.destroy();
		for (Thread thread : computer) {
			thread.join(10000);
			assertFalse("the computer plays on", thread.isAlive());
		}
	}

	// The running thread steps the physics: a drawn card flies to its place in the hand.
	private void drawnCardFliesToTheHand() throws InterruptedException {
		Graphic card = top(panel.tableHideCardList);
		tap(card);
		// Nothing here calls updatePhysics, so the card reaches its stop point only if the drawing
		// thread steps it; the wait is capped at five seconds.
		long end = System.currentTimeMillis() + 5000;
		while (card.getSpeed().getY() != 0 && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertEquals(card.getCoordinates().stopPointY, card.getCoordinates().getY());
	}

	private void surface(boolean created) {
		// Calls each callback registered on Robolectric's surface holder for the panel, as the
		// platform does when the surface appears or goes.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(panel)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			if (created)
				callback.surfaceCreated(holder);
			else
				callback.surfaceDestroyed(holder);
	}

	private static Set<Thread> computerThreads() {
		// A thread counts when any frame in its stack belongs to a class nested in Panel, whose
		// names start with Panel's name followed by "$".
		return Thread.getAllStackTraces().entrySet().stream()
				.filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(Panel.class.getName() + "$")))
				.map(Map.Entry::getKey).collect(Collectors.toSet());
	}

	private static long drawingThreads() {
		// Counts the live CardThread instances among all threads in the process.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CardThread && t.isAlive()).count();
	}
}
