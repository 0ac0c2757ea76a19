/*
 * Shows the bundled rules.html asset in a WebView with JavaScript enabled, keeps followed links
 * inside that view, and passes pause and resume to IronSource.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Call;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.random.livechat.R;
import com.ironsource.mediationsdk.IronSource;

public class TCRules extends AppCompatActivity {
    public WebView webView;
    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_rules);
        webView=(WebView)findViewById(R.id.termsweb);
        webView.loadUrl("file:///android_asset/rules.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(new RulesWebViewClient());
    }
    // Keeps followed links inside this WebView.
    public class RulesWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps it from being handed to another app.
            view.loadUrl(url);
            return true;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(TCRules.this);
    }
}
