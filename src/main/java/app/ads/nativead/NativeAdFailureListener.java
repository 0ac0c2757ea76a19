/*
 * Logs the load error under the Native_Ad tag when a native ad fails to load, and does nothing
 * else.
 */
package app.ads.nativead;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class NativeAdFailureListener extends AdListener {

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("Native_Ad", "Failed to load native ad: " + loadAdError.toString());
    }
}
