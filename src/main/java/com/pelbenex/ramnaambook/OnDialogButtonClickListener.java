/*
 * Receives a pressed dialog button's index and the dialog's message.
 */
package com.pelbenex.ramnaambook;

public interface OnDialogButtonClickListener {
    void onDialogButtonClickListener(int loItemIndex, String iMessage);
}
