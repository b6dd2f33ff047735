/*
 * Stand-in for the PayU India SDK's Payu entry point (the SDK is not served by any registry here).
 * The payment service is not rebuilt: there is nothing to set up for the app's context.
 */
package com.payu.india.Payu;

import android.content.Context;

public class Payu {
    public static void setInstance(Context context) {
    }
}
