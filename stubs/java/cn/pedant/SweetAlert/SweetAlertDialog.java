// Replacement of the app's modified copy of sweet-alert-dialog (cn.pedant.SweetAlert), written from the app's calls.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Alert dialog built in code: a spinner (progress type), a title, an optional message, a text
 * input (type 6) and Cancel / OK buttons.
 */
public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    /**
     * Types 1 to 4 draw no icon in this stub, so such a dialog looks like a normal one, unlike
     * sweet-alert-dialog, which shows an error, success, warning or custom image above the title.
     */
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;
    /** Type 6: a dialog with a text input (the app passes the number). */
    private static final int INPUT_TYPE = 6;

    private final TextView mTitleView;
    private final TextView mContentView;
    private final EditText mEditText;
    private final Button mConfirmButton;
    private final Button mCancelButton;
    private final ProgressHelper mProgressHelper;
    private OnSweetClickListener mConfirmListener;
    private OnSweetClickListener mCancelListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(dp(260));

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        root.addView(progressBar);
        mProgressHelper = new ProgressHelper(progressBar);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(19);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView);

        mContentView = new TextView(context);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setPadding(0, pad / 2, 0, 0);
        mContentView.setVisibility(View.GONE);
        root.addView(mContentView);

        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setVisibility(alertType == INPUT_TYPE ? View.VISIBLE : View.GONE);
        root.addView(mEditText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, pad, 0, 0);
        mCancelButton = new Button(context);
        mCancelButton.setText("Cancel");
        mCancelButton.setVisibility(View.GONE);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(SweetAlertDialog.this);
                } else {
                    // Without a cancel listener this stub calls cancel() at once, which also fires
                    // any OnCancelListener, unlike sweet-alert-dialog, which closes through its
                    // dismiss animation.
                    cancel();
                }
            }
        });
        buttons.addView(mCancelButton);
        mConfirmButton = new Button(context);
        mConfirmButton.setText("OK");
        mConfirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(SweetAlertDialog.this);
                } else {
                    // Without a confirm listener this stub calls dismiss() at once, unlike
                    // sweet-alert-dialog, which closes through its dismiss animation.
                    dismiss();
                }
            }
        });
        buttons.addView(mConfirmButton);
        root.addView(buttons);

        setContentView(root);
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleView.setText(text);
        mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentView.setText(text);
        mContentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Without a confirm listener the OK button dismisses the dialog. */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    /** Without a cancel listener the Cancel button cancels the dialog. */
    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    /** The text typed into the input of a type 6 dialog. */
    public String getEditText() {
        return mEditText.getText().toString();
    }

    public EditText getmContentEditView() {
        return mEditText;
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /** Colours the spinner of a progress dialog. */
    public static class ProgressHelper {
        private final ProgressBar progressBar;

        ProgressHelper(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void setBarColor(int color) {
            // Below API 21 this stub leaves the spinner colour unchanged, unlike
            // sweet-alert-dialog, whose own progress wheel takes the colour on any version.
            if (Build.VERSION.SDK_INT >= 21) {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
            }
        }
    }
}
