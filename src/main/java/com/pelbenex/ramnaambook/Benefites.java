package com.pelbenex.ramnaambook;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Benefits page, shown in Help's WebView screen with its own title.
 */
public class Benefites extends Help {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Benefits");
        String htmlString = "<html><head><meta charset=\"utf-8\"></head><body><div style=\"margin:10px\">" +
                "<h2>Benefits</h2>" +
                "<p>Writing Ramnaam brings peace of mind and strength. Each finished book is submitted " +
                "to the bank of Ramnaam, and a finished digital book can be claimed for currency.</p>" +
                "</div></body></html>";
        ((WebView) findViewById(R.id.webviewHelp)).loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html", "charset=utf-8", null);
    }
}
