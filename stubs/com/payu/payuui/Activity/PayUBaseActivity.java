/*
 * Stand-in for the PayU UI SDK's payment screen. The payment service is not rebuilt: the screen
 * always ends unpaid, finishing with RESULT_CANCELED and no data.
 */
package com.payu.payuui.Activity;

import android.app.Activity;
import android.os.Bundle;

public class PayUBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
