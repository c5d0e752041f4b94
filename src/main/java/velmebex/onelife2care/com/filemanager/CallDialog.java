/*
 * Shows an AppCompat alert with the given message and one OK button. The button's handler is
 * empty, so a tap just closes the dialog, because AlertDialog dismisses itself after a button
 * click.
 */
package velmebex.onelife2care.com.filemanager;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public  class CallDialog {
    public static  void  showDialog(Context context, String title, String CallMessage, String s) {
        new AlertDialog.Builder(context)
                .setMessage(CallMessage)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();




    }
}
