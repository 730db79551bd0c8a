/*
 * Binds ShoppingGuide entries to guide_item views that show an image, title, description and
 * promotion text. When the system font scale is above 1.0, every inflated item has its height set
 * to guide_grid_item_max_height. The font scale and height are read once in the constructor, so a
 * later font-scale change takes effect only with a new adapter. Taps open the item through
 * Utils.startShow and report a click with its position, counting any item with a deep link as
 * OPEN_TYPE_DEEP_LINK.
 */
package com.dalrira.easybuy.ui.maintab.guidegrid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.db.entity.ShoppingGuide;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GuideViewAdapter extends RecyclerView.Adapter<GuideViewAdapter.GuideViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ShoppingGuide> mDataList = new ArrayList<>();;
    /**
     * A height in pixels, converted from the dimension resource once at construction.
     */
    private int mItemMaxHeight;
    private float mFontScale;

    GuideViewAdapter(Context context, List<ShoppingGuide> dataList) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mDataList = dataList;
        mItemMaxHeight = context.getResources()
            .getDimensionPixelSize(R.dimen.guide_grid_item_max_height);
        // The font scale as the configuration reported it when the adapter was built.
        mFontScale = context.getResources().getConfiguration().fontScale;
    }

    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.guide_item, parent, false);
        // The height is fixed when the view is created, not at bind time, so recycled holders keep
        // it.
        adjustItemHeight(view);
        return new GuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GuideViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView summaryView;
        TextView promotionView;

        GuideViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.grid_item_img);
            textView = (TextView) view.findViewById(R.id.grid_item_desc);
            summaryView = (TextView) view.findViewById(R.id.grid_item_summary);
            promotionView = (TextView) view.findViewById(R.id.grid_item_promotion);
        }

        /**
         * A null entry is skipped, so a recycled holder keeps all three texts, the image and the
         * listener from its last bind.
         */
        public void onBindViewHolder(final int position) {
            final ShoppingGuide item = mDataList.get(position);

            if (item != null) {
                Glide.with(mContext)
                    .load(item.getImgUrl())
                    .into(imageView);
                textView.setText(item.getGuideTitle());
                summaryView.setText(item.getGuideDescription());
                promotionView.setText(item.getGuidePromotionsInfo());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int openType = item.getOpenType();
                        String deepLinkUrl = item.getDeepLinkUrl();
                        String landingUrl = item.getLandingUrl();
                        // startShow gets the original open type. Only the stats event below uses
                        // OPEN_TYPE_DEEP_LINK when a deep link is present. OPERATION_GUIDE_1 marks
                        // this list, and the grid passes OPERATION_GRID.
                        Utils.startShow(mContext, openType, landingUrl, deepLinkUrl);
                        //Statics deeplink as new type.
                        if (!TextUtils.isEmpty(deepLinkUrl)) openType = Constants.OPEN_TYPE_DEEP_LINK;
                        //Report statics.
                        StatsUtil.statsOperatingAreaClickEvent(mContext, Constants.OPERATION_GUIDE_1, position, openType);
                    }
                });
            }
        }
    }

    /**
     * At a font scale of 1.0 or below, the layout's own height is left unchanged; inflating with a
     * parent gives the view layout params, so params is set here.
     */
    private void adjustItemHeight(View view) {
        if (mFontScale > 1.0f) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = mItemMaxHeight;
            view.setLayoutParams(params);
        }
    }
}
