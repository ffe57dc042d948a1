/*
 * Stand-in for the store's billing, which is not rebuilt here. It answers unpaid: nothing is bought,
 * so nothing is restored, unless a test's own call marks the item bought.
 */
package standin;

import android.app.Activity;
import android.util.Log;

public final class Store {
	private static boolean itemBought = false;
	
	/** For tests only. */
	public static void setItemBought(boolean bought) {
		itemBought = bought;
	}
	
	public static boolean restorePurchases(Activity activity) {
		Log.i("Store", itemBought ? "restore purchases: item restored" : "restore purchases: nothing to restore");
		return itemBought;
	}
}
