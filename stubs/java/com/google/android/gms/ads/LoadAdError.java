// Stand-in for the Google Mobile Ads load error; the stand-ins only report no fill.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    /** Tells the listener, if one is set, that nothing filled. */
    static void report(AdListener listener) {
        if (listener != null) {
            listener.onAdFailedToLoad(noFill());
        }
    }
}
