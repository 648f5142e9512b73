package solmetia.packn.ginrummydl;

/**
 * What the screens share: the panel's size, the package name, the player's name and the scores.
 */
public class Singletone {

	private static Singletone clientInstance;

	public int screenWidthPanel;
	public int screenHeightPanel;
	public String packageName;
	public String UserName = "You";
	public int Wins = 0;
	public int Losses = 0;
	public String INTERSTITIAL_UNIT_ID = "interstitial";

	public static synchronized Singletone getClientInstance() {
		if (clientInstance == null)
			clientInstance = new Singletone();
		return clientInstance;
	}

	public void updateWins(int wins) {
		Wins = wins;
	}

	public void updateLosses(int losses) {
		Losses = losses;
	}

	public void showAppBrainInterstitial() {
		Ads.showInterstitial("AppBrain");
	}
}
