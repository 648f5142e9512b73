package solmetia.packn.ginrummydl;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * The launcher: tells Singletone the package and the screen size, then shows the table.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Singletone s = Singletone.getClientInstance();
		s.packageName = getPackageName();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		s.screenWidthPanel = metrics.widthPixels;
		s.screenHeightPanel = metrics.heightPixels;
		setContentView(new Panel(this));
	}
}
