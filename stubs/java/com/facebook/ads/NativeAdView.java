// Stand-in for the Audience Network native template renderer.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class NativeAdView {
    private NativeAdView() {
    }

    /** The template view of a loaded native ad; the stand-in's ads carry no content to draw. */
    public static View render(Context context, NativeAd nativeAd) {
        return new LinearLayout(context);
    }
}
