package com.pelbenex.ramnaambook;

import android.os.Bundle;

/**
 * The help slides, shown in Help's WebView screen. "fromhelp" tells that a menu opened it, so the
 * up arrow leads back there.
 */
public class HelpSlide extends Help {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("fromhelp", false));
        showPage("How to use", "<ol><li>Buy a book in the Book Store.</li>"
                + "<li>Open it in My Books and write each jaap by tapping its letters in order.</li>"
                + "<li>Sync your books; a finished book is submitted and shows in Book History.</li>"
                + "<li>Claim currency for a finished digital book from Book History.</li></ol>");
    }
}
