// Stand-in for the Google Mobile Ads listener: the stand-ins only call onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
