package com.dalrira.android.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The system-styled alert dialog of the widget kit: a title, a content view and two buttons.
 */
public class QKAlertDialog extends AlertDialog {

    protected QKAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private int mTitle;
        private View mView;
        private int mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private int mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            mTitle = titleId;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mPositiveText = textId;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mNegativeText = textId;
            mNegativeListener = listener;
            return this;
        }

        public QKAlertDialog create() {
            QKAlertDialog dialog = new QKAlertDialog(mContext);
            if (mTitle != 0) {
                dialog.setTitle(mTitle);
            }
            if (mView != null) {
                dialog.setView(mView);
            }
            if (mPositiveText != 0) {
                dialog.setButton(BUTTON_POSITIVE, mContext.getText(mPositiveText), mPositiveListener);
            }
            if (mNegativeText != 0) {
                dialog.setButton(BUTTON_NEGATIVE, mContext.getText(mNegativeText), mNegativeListener);
            }
            return dialog;
        }
    }
}
