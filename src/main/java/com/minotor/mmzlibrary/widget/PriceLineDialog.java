package com.minotor.mmzlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.minotor.mmzlibrary.R;
import com.minotor.mmzlibrary.model.bean.PriceLinePointBean;

/**
 * A dialog with a goods' price history chart, which the user can touch to read each day's price.
 */
public class PriceLineDialog {
    private final Context context;
    private Dialog dialog;
    private PriceLineView priceLineView;

    public PriceLineDialog(Context context) {
        this.context = context;
    }

    public PriceLineDialog builder() {
        dialog = new Dialog(context);
        // Inflated into the dialog's own content frame, so the layout keeps its width.
        dialog.setContentView(R.layout.mmz_price_line_dialog);
        priceLineView = (PriceLineView) dialog.findViewById(R.id.mmz_price_line);
        dialog.findViewById(R.id.mmz_price_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    /** The history to draw (null draws an empty chart) and the current price. */
    public void initPriceDialog(PriceLinePointBean bean, float nowPrice) {
        priceLineView.setData(bean, nowPrice, true, true);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
