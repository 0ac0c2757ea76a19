/*
 * Opens a new country picker dialog on each click of the profile screen's country row, giving it a
 * title argument and a CountryPickListener.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import countrypicker.CountryPicker;

public class CountryClickListener implements View.OnClickListener {
    public final OppoProfileChat chat;
    public final ImageView flagView;
    public final TextView countryNameView;

    public CountryClickListener(final OppoProfileChat chat, final ImageView flagView, final TextView countryNameView) {
        this.chat = chat;
        this.flagView = flagView;
        this.countryNameView = countryNameView;
    }

    @Override
    public void onClick(final View view) {
        final CountryPicker picker = new CountryPicker();
        final Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", "Select Country");
        picker.setArguments(bundle);
        // The pick listener receives this listener, for access to the activity and both views,
        // plus the picker itself, so it can write the result back and then dismiss this exact
        // dialog.
        picker.listener = new CountryPickListener(this, picker);
        // The picker is shown through the profile screen's fragment manager under the tag COUNTRY_PICKER.
        picker.show(chat.getSupportFragmentManager(), "COUNTRY_PICKER");
    }
}
