package com.belsavik.random.livechat.AllActivities.Bhi_Chat;

import android.view.View;

import d.k.a.a_2;
import d.k.a.c_2;
import d.k.a.d_2;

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

    /** The pick becomes the profile's country and shows its flag and name on the country row. */
    @Override
    public void a(a_2 country) {
        clickListener.chat.countryCode = country.a;
        clickListener.flagView.setVisibility(View.VISIBLE);
        clickListener.flagView.setImageResource(country.d_4);
        clickListener.countryNameView.setText(country.b);
        dialog.dismiss();
    }
}
