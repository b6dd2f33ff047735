/*
 * Builds and shows simple alert dialogs using the context given at construction. show presents a
 * message with one button that only closes the dialog. showYesNo presents two buttons whose
 * handlers record the choice in bval.
 */
package com.pelbenex.ramnaambook;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;

public class MessageBox extends AlertDialog {
    /**
     * Set by showYesNo's buttons: true after yes, false after no; starts false.
     */
    boolean bval;
    private Context cont;
    protected MessageBox(Context context) {
        super(context);
        cont=context;
    }
    public void show(String titel,String msg,String txtOk) {
        AlertDialog.Builder builder;
        // API 21 and above uses the Material light alert theme; older versions use the builder's
        // default.
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(cont, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {

            builder = new AlertDialog.Builder(cont);
        }

        builder.setMessage(msg);
        builder.setTitle(titel);
        builder.setPositiveButton(txtOk,  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        builder.show();
    }


    public boolean showYesNo(String titel,String msg,String txtYes,String txtNo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(cont);
        builder.setMessage(msg);
        builder.setTitle(titel);
        builder.setPositiveButton(txtYes,  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Set only when the user clicks; the method itself returns as soon as the
                        // dialog is shown.
                        bval = true;
                    }
                })

                .setNegativeButton(txtNo,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                bval = false;
                            }
                        });
        AlertDialog alertdialog = builder.create();

        alertdialog.show();
        return bval;
    }
}
