/*
 * Shows a back-press dialog that features one hot goods item and offers to exit or to view it.
 * setGoodsItem must be called before show. show builds the dialog once; on later calls it only
 * rebinds the image, title and prices into the stored views. Tapping the item or the positive
 * button goes through goAndSee, which opens the goods detail screen and logs a quit-popup event.
 * The negative button logs POSITION_QUIT and finishes the activity.
 */
package com.dalrira.easybuy.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.dalrira.android.app.QKAlertDialog;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.ui.goodsdetail.GoodsDetailActivity;
import com.dalrira.easybuy.ui.maintab.model.GoodsItem;
import com.dalrira.easybuy.utils.StatsUtil;

public class BackAndHotGoodsDialog implements View.OnClickListener {

    private static final String TAG = "BackAndHotGoodsDialog";

    /**
     * Event codes sent to StatsUtil.statsQuitPopupWindowEvent: item tap, positive button, negative
     * button.
     */
    public static final int POSITION_GOODS = 0;
    public static final int POSITION_MORE = 1;
    public static final int POSITION_QUIT = 2;
    private Activity mActivity;
    private Dialog mDialog;
    private GoodsItem mGoodsItem;
    private ImageView mGoodsImage;
    private TextView mGoodsDesc;
    private TextView mOriginPrice;
    private TextView mGoodsPrice;
    /**
     * A single span, created once and reused for every formatted discount price.
     */
    private AbsoluteSizeSpan mAbsoluteSizeSpan;

    public BackAndHotGoodsDialog(Activity activity) {
        this.mActivity = activity;
        // The dimension is read once here and gives the pixel size applied to the price symbol.
        this.mAbsoluteSizeSpan = new AbsoluteSizeSpan(mActivity.getResources().
                getDimensionPixelSize(R.dimen.discount_price_symbol_size));
    }

    public void setGoodsItem(GoodsItem goodsItem) {
        this.mGoodsItem = goodsItem;
    }

    @SuppressLint("LongLogTag")
    public void show() {
        // Without an item there is nothing to show, so the activity is finished instead, as if the
        // user chose to exit.
        if (mGoodsItem == null) {
            mActivity.finish();
            return;
        }

        // From Lollipop on, the QKAlertDialog builder is used, and the later button casts depend
        // on this same flag.
        boolean isQkWidget = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        // Reuse path: the views from the first build are rebound to the current item, so a new
        // setGoodsItem call takes effect here.
        if (mDialog != null) {
            Glide.with(mActivity.getApplicationContext()).
                    load(mGoodsItem.pic).diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    placeholder(R.drawable.img_empty).centerCrop().into(mGoodsImage);
            mGoodsDesc.setText(mGoodsItem.title);
            mOriginPrice.setText(mGoodsItem.formatPrice);
            mGoodsPrice.setText(getSpannableDiscountPrice(mGoodsItem.discountPrice));
            mDialog.show();

            // getButton only returns the buttons once the dialog has been shown, so the color is
            // set after show(). #FF4444 and #FFFF4444 parse to the same opaque color.
            if (isQkWidget) {
                ((QKAlertDialog) mDialog).getButton(DialogInterface.BUTTON_POSITIVE).
                        setTextColor(Color.parseColor("#FF4444"));
            } else {
                ((AlertDialog) mDialog).getButton(DialogInterface.BUTTON_POSITIVE).
                        setTextColor(Color.parseColor("#FF4444"));
            }
            return;
        }

        if (Constants.DBG) Log.d("BackAndHotGoodsDialog#show", "----初始化Dialog----");

        View layout = mActivity.getLayoutInflater().inflate(R.layout.dialog_back_and_hot_goods, null);
        View hotGoods = layout.findViewById(R.id.item_hot_goods);
        mGoodsImage = (ImageView) layout.findViewById(R.id.goods_img);
        mGoodsDesc = (TextView) layout.findViewById(R.id.goods_desc);
        mOriginPrice = (TextView) layout.findViewById(R.id.origin_price);
        // setFlags replaces all of the paint's flags, so anti-aliasing is set again alongside
        // strike-through.
        mOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mGoodsPrice = (TextView) layout.findViewById(R.id.goods_price);
        // The whole item row is clickable and routes to onClick with the item_hot_goods id.
        hotGoods.setOnClickListener(this);
        Glide.with(mActivity.getApplicationContext()).
                load(mGoodsItem.pic).diskCacheStrategy(DiskCacheStrategy.SOURCE).
                placeholder(R.drawable.img_empty).centerCrop().into(mGoodsImage);
        mGoodsDesc.setText(mGoodsItem.title);
        mOriginPrice.setText(mGoodsItem.formatPrice);
        mGoodsPrice.setText(getSpannableDiscountPrice(mGoodsItem.discountPrice));

        if (isQkWidget) {
            // The negative button logs POSITION_QUIT, dismisses and finishes the activity. The
            // positive button opens the detail screen via goAndSee(POSITION_MORE) before
            // dismissing.
            mDialog = new QKAlertDialog.Builder(mActivity).setTitle(R.string.back_and_hot_goods_dialog_title)
                    .setView(layout)
                    .setNegativeButton(R.string.back_and_hot_goods_dialog_exit,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StatsUtil.statsQuitPopupWindowEvent(mActivity, POSITION_QUIT);
                                    dialog.dismiss();
                                    mActivity.finish();
                                }
                            })
                    .setPositiveButton(R.string.back_and_hot_goods_dialog_go_and_see,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goAndSee(POSITION_MORE);
                                    dialog.dismiss();
                                }
                            })
                    .create();
        } else {
            // Same buttons and handlers as the QK branch, built with the platform light theme for
            // older releases.
            mDialog = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setTitle(R.string.back_and_hot_goods_dialog_title)
                    .setView(layout)
                    .setNegativeButton(R.string.back_and_hot_goods_dialog_exit,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StatsUtil.statsQuitPopupWindowEvent(mActivity, POSITION_QUIT);
                                    dialog.dismiss();
                                    mActivity.finish();
                                }
                            })
                    .setPositiveButton(R.string.back_and_hot_goods_dialog_go_and_see,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goAndSee(POSITION_MORE);
                                    dialog.dismiss();
                                }
                            })
                    .create();
        }

        mDialog.getWindow().setGravity(Gravity.CENTER);
        // Unlike the buttons, a back press or an outside touch just cancels the dialog, with no
        // logging and without finishing the activity.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        if (isQkWidget) {
            ((QKAlertDialog) mDialog).getButton(DialogInterface.BUTTON_POSITIVE).
                    setTextColor(Color.parseColor("#FFFF4444"));
        } else {
            ((AlertDialog) mDialog).getButton(DialogInterface.BUTTON_POSITIVE).
                    setTextColor(Color.parseColor("#FFFF4444"));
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

    private void goAndSee(int type) {
        // Only an item with a positive id opens the detail screen, and the stats event is sent
        // only then. Otherwise the call does nothing, though callers still dismiss the dialog.
        if (mGoodsItem != null) {
            long id = mGoodsItem.id;
            String dataType = mGoodsItem.data_type;
            if (id > 0) {
                GoodsDetailActivity.startGoodsDetail(mActivity, id, dataType, "dialog");
                StatsUtil.statsQuitPopupWindowEvent(mActivity, type);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_hot_goods:
                // Tapping the item logs POSITION_GOODS rather than POSITION_MORE, which keeps it
                // apart from the positive button in the stats.
                goAndSee(POSITION_GOODS);
                dismissDialog();
                break;
        }
    }

    /**
     * Applies the size span to the first character only. For example, for "¥19.9" only "¥" is
     * resized. The string needs at least one character, or setSpan throws because the range 0..1
     * is out of bounds.
     */
    private SpannableString getSpannableDiscountPrice(String discountPrice) {
        //价格符号字体大小
        SpannableString discountPriceSpannableString = new SpannableString(discountPrice);
        discountPriceSpannableString.setSpan(mAbsoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return discountPriceSpannableString;
    }
}
