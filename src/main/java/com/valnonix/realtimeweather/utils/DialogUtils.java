package com.valnonix.realtimeweather.utils;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogUtils {

    /**
     * Lets the dialog close on a tap outside it as well as on its button, and hands it back for
     * show().
     */
    public static MaterialDialog prepareDialog(MaterialDialog dialog) {
        // Changes only this one setting; showing the dialog is left to the caller.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
