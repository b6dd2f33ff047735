package com.pelbenex.ramnaambook;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Contact Us page, shown in Help's WebView screen with its own title.
 */
public class ContactUs extends Help {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Contact Us");
        String htmlString = "<html><head><meta charset=\"utf-8\"></head><body><div style=\"margin:10px\">" +
                "<h2>Contact Us</h2>" +
                "<p>For help with your account, books or payments write to us at " +
                "<a href=\"mailto:support@ramnaambook.example\">support@ramnaambook.example</a>.</p>" +
                "</div></body></html>";
        ((WebView) findViewById(R.id.webviewHelp)).loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html", "charset=utf-8", null);
    }
}
