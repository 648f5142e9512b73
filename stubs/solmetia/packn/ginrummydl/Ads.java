package solmetia.packn.ginrummydl;

import android.util.Log;

/**
 * Stand-in for the ad services behind the two interstitials (AppBrain's, and the one named by
 * Singletone.INTERSTITIAL_UNIT_ID). It shows no ad: it only logs which one would be shown.
 */
public class Ads {

	public static void showInterstitial(String unit) {
		Log.i("Ads", "interstitial " + unit + " would be shown here");
	}
}
