package app.ads.nativead;

/**
 * The ad sources that the remote configuration names by code (0 to 3, in SplashActivity's switch).
 */
public final class AdSource {

    private AdSource() {
    }

    /**
     * SplashActivity stores a network number per source from its ordinal (0 stores 2, 1 stores 1,
     * 2 stores 0, 3 stores 3). The screens read those numbers as 0 Ad Manager first, 1 AdMob,
     * 2 Audience Network, 3 IronSource, which fixes this order.
     */
    public enum Type {
        FAN_WATERFALL,
        MEDIATION_NETWORK,
        ADX_WATERFALL,
        MEDIATION_IRONSORCE
    }
}
