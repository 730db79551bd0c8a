/*
 * Supplies one dot image per banner page to a RecyclerView, drawing the dot at the current
 * position with the selected shape and all others with the unselected shape. The count is fixed at
 * construction, and setPosition only records the index, so dots change only when the list rebinds
 * them.
 */
package com.dalrira.easybuy.coupon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrira.easybuy.R;
import com.dalrira.easybuy.utils.Utils;

public class IndicatorAdapter extends RecyclerView.Adapter {
    private static final String TAG = "IndicatorAdapter";

    private int mCurrentPosition = 0;
    private int mBannerSize;
    private Context mContext;
    private int mIndicatorMargin;
    private Drawable mSelectedDrawable;
    private Drawable mUnselectedDrawable;


    public IndicatorAdapter(Context context, int bannerSize) {
        mBannerSize = bannerSize;
        mContext = context;
        mSelectedDrawable = mContext.getResources().getDrawable(R.drawable.selected_shape);
        mUnselectedDrawable = mContext.getResources().getDrawable(R.drawable.unselected_shape);

        // 6 dp on each side of every dot, so neighbouring dots sit 12 dp apart.
        mIndicatorMargin = Utils.dp2px(6);
    }

    public void setPosition(int position) {
        mCurrentPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        params.setMargins(mIndicatorMargin, 0, mIndicatorMargin, 0);
        imageView.setLayoutParams(params);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageView imageView = (ImageView) viewHolder.itemView;
        // With bannerSize 3 and position 1, item 1 gets the selected drawable and items 0 and 2
        // the unselected one; every item reuses the same two Drawable objects.
        imageView.setImageDrawable((mCurrentPosition == position) ? mSelectedDrawable : mUnselectedDrawable);
    }

    @Override
    public int getItemCount() {
        return mBannerSize;
    }
}
