/*
 * Negative-button handler for the age dialog. It does nothing, so Cancel only closes the dialog
 * and keeps the saved birthday.
 */
package app.heartrate;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final AgeDialogClickListener listener;

    CancelDialogListener(AgeDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
