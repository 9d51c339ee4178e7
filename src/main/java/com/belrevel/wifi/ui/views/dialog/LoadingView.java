/*
 * Keeps one static progress dialog for the whole app. showWaiting builds a new one unless a dialog
 * for a context of the same class is already showing, replacing any dialog from another class;
 * hideWaiting dismisses and forgets it. The cancelable flag decides whether back or an outside tap
 * can dismiss it.
 */
package com.belrevel.wifi.ui.views.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.belrevel.wifi.R;

public class LoadingView {

    private static SweetAlertDialog sweetAlertDialogLoading;

    /**
     * Class string of the context that built the current dialog; together with isShowing it
     * decides whether a call is skipped.
     */
    private static String mClassName;


    /**
     * loading waiting
     */
    public static void showWaiting(Context mContext) {
        showWaiting(mContext, true, "");
    }

    public static void showWaiting(Context mContext, String title) {
        showWaiting(mContext, true, title);
    }

    /**
     * Wait for execution, blocking other actions
     */
    public static void showWaitingAlways(Context mContext) {
        showWaiting(mContext, false, "");
    }

    public static void showWaitingAlways(Context mContext, String title) {
        showWaiting(mContext, false, title);
    }

    /**
     * @param mContext context
     * @param isCancelable  true  sweetAlertDialogLoading can be dismissed
     *                      false sweetAlertDialogLoading cannot be dismissed
     * @param title  The sweetAlertDialogLoading title
     */
    public static void showWaiting(Context mContext, boolean isCancelable, String title) {
        if(mContext != null){
            // Example: with a dialog showing for activity A, a second call from A is skipped and
            // its title ignored; a call from activity B dismisses A's dialog and shows a new one.
            if (!mContext.getClass().toString().equals(mClassName) || sweetAlertDialogLoading == null || !sweetAlertDialogLoading.isShowing()) {
            mClassName = mContext.getClass().toString();
            if (sweetAlertDialogLoading != null && sweetAlertDialogLoading.isShowing()) {
                hideWaiting(mContext);
            }

            sweetAlertDialogLoading = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialogLoading.getProgressHelper().setBarColor(ContextCompat.getColor(mContext, R.color.colorAccent));

            sweetAlertDialogLoading.setTitleText(title);
            sweetAlertDialogLoading.setCancelable(isCancelable);
            sweetAlertDialogLoading.show();
        }
        }
    }

    /**
     * Dismisses the current dialog whichever context shows it.
     */
    public static void hideWaiting(Context mContext) {
        if (sweetAlertDialogLoading != null && sweetAlertDialogLoading.isShowing()) {
            sweetAlertDialogLoading.dismiss();
            sweetAlertDialogLoading = null;
        }
    }

}
