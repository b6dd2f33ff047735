/*
 * Static helpers for screens: a connectivity check, and a one-button alert that reports its press
 * to a listener.
 */
package com.pelbenex.ramnaambook;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

public class Utility {

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline rather than throwing.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows a dialog with one button; the button hands index 0 and the message to the listener.
     */
    public static void displayAlert(Context context, String title, final String message, String okText, final OnDialogButtonClickListener listener) {
        // Not cancelable, so Back and outside touches do not close it; the user leaves only
        // through the button.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The listener is used only on click, and it receives the same final
                        // message the dialog showed.
                        listener.onDialogButtonClickListener(0, message);
                    }
                })
                .show();
    }
}
