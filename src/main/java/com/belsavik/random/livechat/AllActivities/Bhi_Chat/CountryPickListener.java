/*
 * Receives the country chosen in a CountryPicker and writes it back into the profile screen
 * through the CountryClickListener that opened the dialog.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Chat;

import android.view.View;

import countrypicker.Country;
import countrypicker.CountryPicker;
import countrypicker.CountryPickerListener;

public class CountryPickListener implements CountryPickerListener {
    public final CountryClickListener clickListener;
    public final CountryPicker dialog;

    public CountryPickListener(final CountryClickListener clickListener, final CountryPicker dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    /** The pick becomes the profile's country and shows its flag and name on the country row. */
    @Override
    public void onSelectCountry(Country country) {
        // Setting countryCode on the activity is what lets the create button pass its country
        // check, and it is the value later saved under ctr.
        clickListener.chat.countryCode = country.code;
        clickListener.flagView.setVisibility(View.VISIBLE);
        clickListener.flagView.setImageResource(country.flag);
        clickListener.countryNameView.setText(country.name);
        dialog.dismiss();
    }
}
