/*
 * Exit confirmation screen that shows a native ad above yes and no buttons. Yes finishes
 * StartActivity through its static instance, if set, and then this screen; no closes only this
 * screen. Pause and resume are forwarded to IronSource.
 */
package com.belsavik.random.livechat.AllActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import com.belsavik.random.livechat.AppUtils;

import com.belsavik.random.livechat.R;
import com.facebook.ads.NativeAdLayout;
import com.ironsource.mediationsdk.IronSource;

public class QuitActivity extends AppCompatActivity
{
    public Button yesButton, noButton;
    public LinearLayout admobNativeContainer;
    public NativeAdLayout nativeAdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quit_activity);
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);

        admobNativeContainer = findViewById(R.id.admobNative);
        nativeAdLayout = findViewById(R.id.native_ad_container);

        AppUtils.loadNativeAd(this, admobNativeContainer, nativeAdLayout);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // instance is a static reference that may be unset, so it is checked before
                // finishing.
                if (StartActivity.instance != null)
                    StartActivity.instance.finish();

                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onDestroy()
    {
        // Nothing is released here beyond the base call; the native ad views are not destroyed.
        super.onDestroy();
    }
}
