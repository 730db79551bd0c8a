/*
 * Builds a two-button prompt: builder inflates the layout and wraps it in a Dialog, after which
 * the setters fill its texts and wire the buttons. builder must run before any setter, show or
 * dismiss, since those use the views and dialog it creates. isShowing alone gives an answer,
 * false, before builder has run.
 */
package com.minotor.mmzlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.minotor.mmzlibrary.R;

/**
 * A prompt with a title, a message and two buttons; an empty button text keeps the default
 * label, and a tap runs the listener and closes the dialog.
 */
public class TipDialog {
    private final Context context;
    private Dialog dialog;
    private TextView title;
    private TextView msg;
    private TextView positive;
    private TextView negative;

    public TipDialog(Context context) {
        this.context = context;
    }

    public TipDialog builder() {
        // Inflated with no parent, so the root's layout params are dropped and the dialog decides
        // its size.
        View view = LayoutInflater.from(context).inflate(R.layout.mmz_tip_dialog, null);
        title = (TextView) view.findViewById(R.id.mmz_tip_title);
        msg = (TextView) view.findViewById(R.id.mmz_tip_msg);
        positive = (TextView) view.findViewById(R.id.mmz_tip_positive);
        negative = (TextView) view.findViewById(R.id.mmz_tip_negative);
        dialog = new Dialog(context);
        dialog.setContentView(view);
        return this;
    }

    public TipDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public TipDialog setMsg(String text) {
        msg.setText(text);
        return this;
    }

    public TipDialog setPositiveButton(String text, final View.OnClickListener listener) {
        return setButton(positive, text, listener);
    }

    public TipDialog setNegativeButton(String text, final View.OnClickListener listener) {
        return setButton(negative, text, listener);
    }

    private TipDialog setButton(TextView button, String text, final View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        // The caller's listener runs before dismiss, so it still sees the dialog open; with a null
        // listener the tap just closes it.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Every tap closes the dialog, whatever the listener did.
                dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        // The null check makes this false, rather than a failure, before builder has run.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
