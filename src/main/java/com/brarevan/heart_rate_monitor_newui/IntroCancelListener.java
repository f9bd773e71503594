package com.brarevan.heart_rate_monitor_newui;

import android.content.DialogInterface;

/**
 * Notes that the intro dialog was closed by back or an outside tap.
 */
class IntroCancelListener implements DialogInterface.OnCancelListener {

    IntroCancelListener(MeasureFragment fragment) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        MeasureFragment.toastShown = false;
    }
}
