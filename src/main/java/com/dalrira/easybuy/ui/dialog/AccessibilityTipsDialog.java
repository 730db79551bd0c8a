/*
 * Shows a bottom-anchored dialog that prompts the user to enable an accessibility service, and
 * reuses one Dialog across calls. The Cancel and OK views route to onClick, which dismisses first;
 * OK then opens the system accessibility settings screen. Cancel, OK and a back-key release while
 * showing each report a click event to StatsUtil with POSITION_CANCEL or POSITION_OK.
 */
package com.dalrira.easybuy.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrira.easybuy.R;
import com.dalrira.easybuy.utils.StatsUtil;

public class AccessibilityTipsDialog implements View.OnClickListener {

    private static final String TAG = "AccessibilityTipsDialog";

    /**
     * Event codes passed to StatsUtil to tell which choice closed the dialog.
     */
    public static final int POSITION_CANCEL = 0;
    public static final int POSITION_OK = 1;

    private Activity mActivity;
    private Dialog mDialog;
    private TextView mTipsCancel;
    private TextView mTipsOk;

    public AccessibilityTipsDialog(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * A dialog already on screen is returned unchanged. Otherwise the views and click listeners
     * are created only on the first call and kept in fields for later calls.
     */
    public Dialog show() {
        if (mDialog != null && mDialog.isShowing()) {
            return mDialog;
        }

        if (mDialog == null) {
            mDialog = new Dialog(mActivity, R.style.myDialogTheme);
            mDialog.setContentView(R.layout.dialog_accessibility_tips);
            mTipsCancel = (TextView) mDialog.findViewById(R.id.tips_cancel);
            mTipsOk = (TextView) mDialog.findViewById(R.id.tips_ok);
            mTipsCancel.setOnClickListener(this);
            mTipsOk.setOnClickListener(this);
        }

        // This listener is replaced on every show. It only logs a back press on key-up while
        // showing, and returning false leaves the default back handling to close the dialog.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && mDialog != null && mDialog.isShowing()) {
                    StatsUtil.statsGuideUserOpenAccessibilityDialogClickEvent(mActivity, POSITION_CANCEL);
                }
                return false;
            }
        });

        // Outside touches are ignored, so the user closes the dialog through a button or the back
        // key.
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        mDialog.show();
        return mDialog;
    }

    private void openAccessibilityServiceSettings() {
        // Any failure, such as no activity handling the settings intent, is caught and printed.
        // The toast is then skipped, but onClick still logs POSITION_OK afterwards.
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            mActivity.startActivity(intent);
            Toast.makeText(mActivity.getApplicationContext(), R.string.accessibility_tips, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tips_cancel:
                dismissDialog();
                StatsUtil.statsGuideUserOpenAccessibilityDialogClickEvent(mActivity, POSITION_CANCEL);
                break;
            case R.id.tips_ok:
                dismissDialog();
                openAccessibilityServiceSettings();
                StatsUtil.statsGuideUserOpenAccessibilityDialogClickEvent(mActivity, POSITION_OK);
                break;
        }
    }
}
