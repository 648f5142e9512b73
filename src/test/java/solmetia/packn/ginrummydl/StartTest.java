package solmetia.packn.ginrummydl;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Table {

	@Test
	public void launcherDealsTheTable() {
		start();
		assertEquals(10, panel.player1CardList.size());
		assertEquals(10, panel.player2CardList.size());
		assertEquals(31, panel.tableHideCardList.size());
		assertEquals(2, panel.tableShowCardList.size());
		assertNull(panel.tableShowCardList.get(0).getPicName());
		assertEquals(2, panel.activePlayer);
		Singletone s = Singletone.getClientInstance();
		panel.onDraw(new Canvas(Bitmap.createBitmap(s.screenWidthPanel, s.screenHeightPanel, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void drawingThreadStopsWithTheSurfaceAndStartsAfresh() throws Exception {
		startOnYourTurn();
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(panel)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		assertEquals(1, drawingThreads());

		// The running thread steps the physics: a drawn card flies to its place in the hand.
		Graphic card = top(panel.tableHideCardList);
		tap(card);
		long end = System.currentTimeMillis() + 5000;
		while (card.getSpeed().getY() != 0 && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertEquals(card.getCoordinates().stopPointY, card.getCoordinates().getY());

		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
		assertEquals(0, drawingThreads());
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		assertEquals(1, drawingThreads());
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
		assertEquals(0, drawingThreads());
	}

	private static long drawingThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CardThread && t.isAlive()).count();
	}
}
