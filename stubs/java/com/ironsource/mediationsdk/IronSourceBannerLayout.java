// Stand-in for the IronSource banner view: a plain view that holds its size and listener.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    ISBannerSize size;
    BannerListener bannerListener;
    boolean destroyed;

    public IronSourceBannerLayout(Context context) {
        super(context);
    }

    public IronSourceBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }
}
