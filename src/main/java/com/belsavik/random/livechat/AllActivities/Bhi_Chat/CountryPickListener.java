package com.belsavik.random.livechat.AllActivities.Bhi_Chat;

import d.JSONObject;
import d.k.a.d_2;
import org.json.JSONObject;

/**
 * Holds the click listener and the picker dialog it was registered on.
 */
public class CountryPickListener implements d_2 {
    public final CountryClickListener clickListener;
    public final c_2 dialog;

    public CountryPickListener(final CountryClickListener clickListener, final c_2 dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }
}
