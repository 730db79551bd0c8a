/*
 * Binds a list of GridGuide entries to grid_item views, loading each image with Glide and showing
 * its title. The list given to the constructor is kept as is, and both getItemCount and binding
 * read from it. Tapping an item opens it through Utils.startShow and then reports a click event
 * carrying the item's position, with its open type replaced by OPEN_TYPE_DEEP_LINK when a deep
 * link is set.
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
import com.dalrira.easybuy.data.db.entity.GridGuide;
import com.dalrira.easybuy.utils.StatsUtil;
import com.dalrira.easybuy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.GridViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The initial empty list is always replaced by the constructor's argument.
     */
    private List<GridGuide> mDataList = new ArrayList<>();;

    GridViewAdapter(Context context, List<GridGuide> dataList) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // The caller's list reference is stored, so later changes to it show only after the
        // adapter is notified.
        mDataList = dataList;
    }

    @Override
    public GridViewAdapter.GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.grid_item, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // Binding is delegated to the holder, which reads the entry at this position from
        // mDataList.
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        GridViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.grid_item_img);
            textView = (TextView) view.findViewById(R.id.grid_item_desc);
        }

        /**
         * A null entry is skipped, so a recycled holder keeps the image, text and listener from
         * its last bind.
         */
        public void onBindViewHolder(final int position) {
            final GridGuide item = mDataList.get(position);

            if (item != null) {
                Glide.with(mContext)
                    .load(item.getImgUrl())
                    .into(imageView);
                textView.setText(item.getGuideTitle());
                // The listener captures the item and position from this bind, and rebinding
                // replaces it.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int openType = item.getOpenType();
                        String deepLinkUrl = item.getDeepLinkUrl();
                        String landingUrl = item.getLandingUrl();
                        // startShow gets the original open type. Only the stats event below uses
                        // OPEN_TYPE_DEEP_LINK when a deep link is present. OPERATION_GRID marks
                        // this grid, and GuideViewAdapter passes OPERATION_GUIDE_1.
                        Utils.startShow(mContext, openType, landingUrl, deepLinkUrl);
                        //Statics deeplink as new type.
                        if (!TextUtils.isEmpty(deepLinkUrl)) openType = Constants.OPEN_TYPE_DEEP_LINK;
                        //Report statics.
                        StatsUtil.statsOperatingAreaClickEvent(mContext, Constants.OPERATION_GRID, position, openType);
                    }
                });
            }
        }
    }
}
