// Stand-in for the Audience Network native template renderer.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import ads.PlaceholderAds;

public class NativeAdView {
    private NativeAdView() {
    }

    /** The template view of a loaded native ad: its headline, body and call to action. */
    public static View render(Context context, NativeAd nativeAd) {
        return PlaceholderAds.nativePanel(context, nativeAd.placementId);
    }
}
