package com.dalrira.easybuy.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;

import com.dalrira.android.app.QKAlertDialog;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.prefs.LocalSetting;

class PermissionGrantDialog implements CompoundButton.OnCheckedChangeListener {
    static final int SHOW = 1;
    private static final int NOT_SHOW = 0;

    static final String HINT_NEXT_TIME = "hint_next_time";
    private Activity mActivity;
    private CompoundButton mCheckBox;
    private Dialog mDialog;

    PermissionGrantDialog(Activity activity) {
        mActivity = activity;
    }

    void showPermissionDialog() {
        // On API 21 and above this picks both the QiKU layout and QKAlertDialog.Builder; older
        // versions get the stock layout and AlertDialog.
        boolean isQiKU = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        int prefVal = LocalSetting.getInstance(mActivity).getIntValue(HINT_NEXT_TIME);
        View view = mActivity.getLayoutInflater().inflate(isQiKU ?
                        R.layout.permission_dialog_qiku_widget : R.layout.permission_dialog,
                null);
        mCheckBox = (CompoundButton) view.findViewById(R.id.checkbox);
        // The box starts ticked when the stored value is NOT_SHOW or -1, and unticked for SHOW or
        // any other value.
        mCheckBox.setChecked(prefVal == NOT_SHOW || prefVal == -1);
        // The listener is attached after setChecked, so setting the initial state writes nothing
        // back to preferences.
        mCheckBox.setOnCheckedChangeListener(this);
        if (isQiKU) {
            mDialog = new QKAlertDialog.Builder(mActivity)
                    .setTitle(R.string.permission_dialog_title)
                    .setView(view)
                    .setNegativeButton(R.string.permission_disagree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mActivity.finish();
                        }
                    })
                    .setPositiveButton(R.string.permission_agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onConfirm();
                            dialog.dismiss();
                        }
                    }).create();
        } else {
            mDialog = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(R.string.permission_dialog_title)
                    .setView(view)
                    .setNegativeButton(R.string.permission_disagree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mActivity.finish();
                        }
                    })
                    .setPositiveButton(R.string.permission_agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onConfirm();
                            dialog.dismiss();
                        }
                    }).create();
        }
        // With both off, back press and outside taps cannot close the dialog; only the two buttons
        // or dismissDialog do.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Clearing the reference makes a second call a no-op.
            mDialog = null;
        }
    }

    private void onConfirm() {
        ((EasyBuyApp) mActivity.getApplication()).permissionGranted(Constants.USER_GRANTED);
        // An unticked box writes nothing here; SHOW is stored only when the user unticks it, in
        // onCheckedChanged.
        if (mCheckBox.isChecked()) {
            LocalSetting.getInstance(mActivity).saveIntValue(HINT_NEXT_TIME, NOT_SHOW);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every toggle is saved at once, even if the user then declines and the activity finishes.
        int val = isChecked ? NOT_SHOW : SHOW;
        LocalSetting.getInstance(mActivity).saveIntValue(HINT_NEXT_TIME, val);
    }
}
