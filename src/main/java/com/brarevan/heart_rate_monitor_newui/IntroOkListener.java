package com.brarevan.heart_rate_monitor_newui;

import android.content.DialogInterface;

/**
 * Closes the intro dialog that the measure screen shows on its first open.
 */
class IntroOkListener implements DialogInterface.OnClickListener {

    IntroOkListener(MeasureFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MeasureFragment.toastShown = false;
        dialog.dismiss();
    }
}
