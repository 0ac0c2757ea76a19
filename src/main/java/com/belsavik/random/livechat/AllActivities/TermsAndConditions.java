/*
 * Shows the terms screen, where both checkboxes must be ticked before the accept image continues.
 * Acceptance writes true to the package-named preferences under the key returned by
 * CipherClient.tcondpar(). It then starts StartActivity through SplashActivity.instance and
 * finishes this screen. onCreate also rewrites the URL spans in the link text so that tapping any
 * of them opens TCRules instead of a browser.
 */
package com.belsavik.random.livechat.AllActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.OppoCallUserFindActivity;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.TCRules;
import com.belsavik.random.livechat.R;
import com.ironsource.mediationsdk.IronSource;

import net.idik.lib.cipher.so.CipherClient;

public class TermsAndConditions extends AppCompatActivity {

    public CheckBox termsCheckBox, privacyCheckBox;
    public TextView linkText;
    public ImageView acceptButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_condition);


        acceptButton = findViewById(R.id.app_tnc);
        termsCheckBox = findViewById(R.id.cb1);
        privacyCheckBox = findViewById(R.id.cb2);
        linkText = findViewById(R.id.linktext);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (termsCheckBox.isChecked() && privacyCheckBox.isChecked()) {

                    Context context = TermsAndConditions.this.getApplicationContext();
                    SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    prefs.edit().putBoolean(CipherClient.tcondpar(), true).apply();

                    // SplashActivity.instance must be non-null here, because it is the context
                    // used to launch StartActivity.
                    SplashActivity.instance.startActivity(new Intent(SplashActivity.instance, StartActivity.class));
                    finish();

                } else {

                    Toast.makeText(TermsAndConditions.this, "Please! Accept Above conditions", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Without a LinkMovementMethod, the clickable spans set below would not receive taps.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());

        Spanned s = (Spanned) linkText.getText();
        OppoCallUserFindActivity.LinkSpan.LinkClickListener listener = new OppoCallUserFindActivity.LinkSpan.LinkClickListener() {
            @Override
            public void onLinkClick(String path) {

                startActivity(new Intent(TermsAndConditions.this, TCRules.class));

            }
        };
        SpannableString stringBuilder = new SpannableString(s);

        // Swap every URL span for a span that opens the rules screen
        URLSpan[] urls = stringBuilder.getSpans(0, stringBuilder.length(), URLSpan.class);

        // Each replacement keeps the original start, end and flags. The listener ignores the path,
        // so every link, however many there are, opens TCRules.
        for (URLSpan span : urls) {
            int start = stringBuilder.getSpanStart(span);
            int end = stringBuilder.getSpanEnd(span);
            int flags = stringBuilder.getSpanFlags(span);
            stringBuilder.removeSpan(span);
            stringBuilder.setSpan(new OppoCallUserFindActivity.LinkSpan(span.getURL(), listener), start, end, flags);
        }

        linkText.setText(stringBuilder);

    }


    @Override
    public void onPause() {
        super.onPause();
        // IronSource is paused and resumed in step with this screen's lifecycle.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
