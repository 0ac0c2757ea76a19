package app.ads.nativead;

/**
 * The next step behind the interstitial gate; runs once the gate is passed.
 */
public interface ActionCallback {
    void onComplete();
}
