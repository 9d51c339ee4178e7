/*
 * Shows a SweetAlertDialog with the given title and text; no reference is kept for later
 * dismissal.
 */
package com.belrevel.wifi.ui.views.dialog;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class AlertDialogUtil {


    public static void show(Context mContext, String title, String text) {
        new SweetAlertDialog(mContext)
                .setTitleText(title)
                .setContentText(text)
                .show();
    }

}
