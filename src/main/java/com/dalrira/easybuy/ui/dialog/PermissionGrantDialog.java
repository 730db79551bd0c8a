/*
 * Shows a non-cancelable consent dialog whose checkbox mirrors the HINT_NEXT_TIME value in
 * LocalSetting. The box starts from that setting, and every toggle writes it back at once.
 * Agreeing tells EasyBuyApp that the user granted permission and writes NOT_SHOW if the box is
 * checked. Disagreeing finishes the activity, and the user can close the dialog only through these
 * two buttons.
 */
package com.dalrira.easybuy.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.dalrira.android.app.QKAlertDialog;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.prefs.LocalSetting;

public class PermissionGrantDialog implements CompoundButton.OnCheckedChangeListener {

    /**
     * Values stored under HINT_NEXT_TIME: SHOW leaves the box unchecked, and NOT_SHOW checks it.
     */
    public static final int SHOW = 1;
    private static final int NOT_SHOW = 0;

    public static final String HINT_NEXT_TIME = "hint_next_time";

    private Activity mActivity;
    private CompoundButton mCheckBox;
    private Dialog mDialog;

    public PermissionGrantDialog(Activity activity) {
        this.mActivity = activity;
    }

    public void showPermissionDialog() {
        // On Lollipop and later, both the QK layout and the QKAlertDialog builder are used.
        boolean useHolo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        LocalSetting localSetting = LocalSetting.getInstance(mActivity);
        int hintNextTime = localSetting.getIntValue(HINT_NEXT_TIME);
        // an unset value (-1) is treated like NOT_SHOW
        hintNextTime = hintNextTime == NOT_SHOW || hintNextTime == -1 ? NOT_SHOW : SHOW;

        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        View permissionRequestView = layoutInflater.inflate(useHolo ? R.layout.permission_dialog_qiku_widget : R.layout.permission_dialog, null);
        mCheckBox = (CompoundButton) permissionRequestView.findViewById(R.id.checkbox);
        // The box is checked when the stored value is NOT_SHOW or unset. The listener is attached
        // after this, so the initial state is not written back.
        mCheckBox.setChecked(hintNextTime == NOT_SHOW);
        mCheckBox.setOnCheckedChangeListener(this);

        if (useHolo) {
            // Each call builds a fresh view and dialog and replaces mDialog.
            mDialog = new QKAlertDialog.Builder(mActivity).setTitle(R.string.permission_dialog_title).setView(permissionRequestView)
                    .setNegativeButton(R.string.permission_disagree,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                    mActivity.finish();
                                }
                            })
                    .setPositiveButton(R.string.permission_agree,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int w) {
                                    onConfirm();
                                    dialog.dismiss();
                                }
                            })
                    .create();
        } else {
            // Same buttons and handlers as the QK branch, on the platform light-themed dialog.
            mDialog = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(R.string.permission_dialog_title).setView(permissionRequestView)
                    .setNegativeButton(R.string.permission_disagree,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                    mActivity.finish();
                                }
                            })
                    .setPositiveButton(R.string.permission_agree,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int w) {
                                    onConfirm();
                                    dialog.dismiss();
                                }
                            })
                    .create();
        }

        // With both set to false, back presses and outside touches do nothing, so the user must
        // pick a button.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Does nothing if no dialog exists. Nulling the field makes a second call a no-op.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void onConfirm() {
        EasyBuyApp app = (EasyBuyApp) mActivity.getApplication();
        app.permissionGranted(Constants.USER_GRANTED);

        // Writes NOT_SHOW even if the toggle listener already did, which covers an unset setting.
        // For example, on first run the setting reads -1, the box starts checked with no toggle,
        // and agreeing stores 0.
        if (mCheckBox.isChecked()) {
            LocalSetting localSetting = LocalSetting.getInstance(mActivity);
            localSetting.saveIntValue(HINT_NEXT_TIME, NOT_SHOW);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists immediately, before any button is pressed. Unchecking stores SHOW (1) even if
        // the user then disagrees.
        int i = !isChecked ? SHOW : NOT_SHOW;
        LocalSetting localSetting = LocalSetting.getInstance(mActivity);
        localSetting.saveIntValue(HINT_NEXT_TIME, i);
    }
}
