package com.ralsalix.wifi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows an agreement page: the "title" extra as its heading and the "url" extra in a WebView.
 */
public class AgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        TextView titleText = findViewById(R.id.tv_title);
        WebView webView = findViewById(R.id.web_view);
        titleText.setText(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
