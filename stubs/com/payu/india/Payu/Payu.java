/*
 * Stand-in for the PayU India SDK's Payu entry point (the SDK is not served by any registry here).
 * The payment service is not rebuilt: this only takes the context the app hands it.
 */
package com.payu.india.Payu;

import android.content.Context;

public class Payu {
    private static Context context;

    public static void setInstance(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
