/*
 * Stand-in for the ad SDK, which is not rebuilt here: it logs the ads it is asked to show.
 */
package standin;

import android.app.Activity;
import android.util.Log;

public final class Ads {
	private static final String TAG = "Ads";
	
	public static void showInterstitial(Activity activity) {
		Log.i(TAG, "show interstitial");
	}
	
	public static void showBottomBanner(Activity activity) {
		Log.i(TAG, "show bottom banner");
	}
}
