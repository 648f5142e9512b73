package solmetia.packn.ginrummydl;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The drawing loop: steps the physics and paints the panel on its surface until stopped.
 */
public class CardThread extends Thread {

	private SurfaceHolder _surfaceHolder;
	private Panel _panel;
	private volatile boolean _run = false;

	public CardThread(Panel panel) {
		_panel = panel;
		_surfaceHolder = panel.getHolder();
	}

	public void setRunning(boolean run) {
		_run = run;
	}

	@Override
	public void run() {
		Canvas c;
		while (_run) {
			c = null;
			try {
				c = _surfaceHolder.lockCanvas(null);
				synchronized (_surfaceHolder) {
					_panel.updatePhysics();
					if (c != null)
						_panel.onDraw(c);
				}
			} catch (Exception e) {
				// A frame that throws is dropped; only setRunning(false) ends the loop.
			} finally {
				if (c != null)
					_surfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}
}
