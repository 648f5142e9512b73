package solmetia.packn.ginrummydl;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The end of a round: tells who won, and its button closes it so that the next round is dealt.
 */
public class DialogNewGame extends Dialog {

	public DialogNewGame(Activity activity, String text, int gameCount, final String interstitialUnitId) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_new_game);
		((TextView) findViewById(R.id.textNewGame)).setText(text);
		findViewById(R.id.btnNewGame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Ads.showInterstitial(interstitialUnitId);
				dismiss();
			}
		});
	}
}
