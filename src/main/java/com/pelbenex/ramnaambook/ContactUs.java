/*
 * Shows the contact page the same way: Help's onCreate runs first, then showPage gets a title and
 * an HTML paragraph holding a mailto link.
 */
package com.pelbenex.ramnaambook;

import android.os.Bundle;

/**
 * Contact Us page, shown in Help's WebView screen.
 */
public class ContactUs extends Help {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage("Contact Us", "<p>For help with your account, books or payments write to us at "
                + "<a href=\"mailto:support@ramnaambook.example\">support@ramnaambook.example</a>.</p>");
    }
}
