package com.belsavik.random.livechat.Info_Bhi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.random.livechat.R;

/** The guide screen: the guide's text (layout activity_info, TextView guide_text). */
public class VCMainInfoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }
}
