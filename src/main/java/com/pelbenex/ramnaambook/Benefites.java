/*
 * Shows the benefits page: once Help's onCreate has run, it hands showPage a title and one HTML
 * paragraph, so all screen setup is inherited.
 */
package com.pelbenex.ramnaambook;

import android.os.Bundle;

/**
 * Benefits page, shown in Help's WebView screen.
 */
public class Benefites extends Help {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage("Benefits", "<p>Writing Ramnaam brings peace of mind and strength. Each finished book is submitted "
                + "to the bank of Ramnaam, and a finished digital book can be claimed for currency.</p>");
    }
}
