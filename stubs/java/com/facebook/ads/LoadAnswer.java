// Stand-in helper of the Audience Network stand-ins: answers a load through ads.PlaceholderAds, filled
// (fill runs, then onAdLoaded) or NO_FILL for a placement that ads.properties lists.
package com.facebook.ads;

import ads.PlaceholderAds;

final class LoadAnswer {
    private LoadAnswer() {
    }

    static void post(final Ad ad, String placementId, final AdListener listener, final Runnable fill) {
        PlaceholderAds.answer(placementId, () -> {
            fill.run();
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }, () -> {
            if (listener != null) {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
