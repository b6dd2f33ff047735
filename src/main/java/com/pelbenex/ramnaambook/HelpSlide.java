package com.pelbenex.ramnaambook;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * The help slides, shown in Help's WebView screen. "fromhelp" tells that a menu opened it, so the
 * up arrow leads back there.
 */
public class HelpSlide extends Help {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean fromHelp = getIntent().getBooleanExtra("fromhelp", false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(fromHelp);
        getSupportActionBar().setTitle("How to use");
        String htmlString = "<html><head><meta charset=\"utf-8\"></head><body><div style=\"margin:10px\">" +
                "<h2>How to use</h2>" +
                "<ol><li>Buy a book in the Book Store.</li>" +
                "<li>Open it in My Books and write each jaap by tapping its letters in order.</li>" +
                "<li>Sync your books; a finished book is submitted and shows in Book History.</li>" +
                "<li>Claim currency for a finished digital book from Book History.</li></ol>" +
                "</div></body></html>";
        ((WebView) findViewById(R.id.webviewHelp)).loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html", "charset=utf-8", null);
    }
}
