/*
 * Adapts a generic list of goods records to RecyclerView rows, picking a row holder from each
 * record's own viewType field and adding a load-more footer row after the data when the owner
 * turns it on. Records come in through the fill, refresh, load-more and clear methods, and each
 * one notifies the view of its change. Three holder classes bind GoodsItem, GrabItem or SearchItem
 * records into the same goods_list_item layout and tag the row with its position. All goods rows
 * share one click listener, which finds the record again by that tag to open the detail screen and
 * log a stats event.
 */
package com.dalrira.easybuy.ui.goods;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.ui.BaseViewHolder;
import com.dalrira.easybuy.ui.goodsdetail.GoodsDetailActivity;
import com.dalrira.easybuy.ui.grabtab.GrabItem;
import com.dalrira.easybuy.ui.maintab.model.GoodsItem;
import com.dalrira.easybuy.ui.search.SearchItem;
import com.dalrira.easybuy.utils.StatsUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter<V> extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int VIEW_TYPE_CHOSEN_GOODS  = 1002;
    public static final int VIEW_TYPE_SEARCH_GOODS  = 1004;
    public static final int VIEW_TYPE_GRAB_GOODS    = 1003;
    private static final int VIEW_TYPE_FOOTER       = 1000;
    private static final int VIEW_TYPE_HEADER       = 1001;

    /**
     * One span instance, built in init and shared by every price text, that sets the first
     * character of each price to the discount_price_symbol_size dimension.
     */
    private   AbsoluteSizeSpan mAbsoluteSizeSpan;
    /**
     * Backing records: row positions 0 to size-1 map straight to indexes here, and the footer,
     * when shown, takes row index size.
     */
    private                 List<V>      mDataList = new ArrayList<>();
    private                 Context      mContext;
    private                 View         mFooterView;
    private                 int          mImageSize;
    private                 int          mItemMaxHeight;
    private                 float        mFontScale;
    /**
     * When true, getItemCount adds one row at the end for the footer; onLoadMoreStateChanged is
     * the only code that changes it.
     */
    private                 boolean      isLoadMoreFooterShown;
    /**
     * Position most recently bound by whichever of the three goods holders ran last; getPosition
     * returns it.
     */
    private                 int          mPosition;

    GoodsListAdapter(Context context) {
        init(context, null);
    }

    GoodsListAdapter(Context context, List<V> listData) {
        init(context, listData);
    }

    /**
     * Reads the pixel sizes and the font scale once, so this adapter does not see a later
     * configuration change. A null list leaves the adapter empty; otherwise the records are copied
     * into mDataList, so later changes to the caller's list do not show here.
     */
    private void init(Context context, List<V> listData) {
        mContext = context;
        mImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.goods_img_size);
        mItemMaxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.goods_list_item_max_height);
        mFontScale = mContext.getResources().getConfiguration().fontScale;
        mDataList.clear();
        mAbsoluteSizeSpan = new AbsoluteSizeSpan(mContext.getResources()
                .getDimensionPixelSize(R.dimen.discount_price_symbol_size));
        if (listData != null) {
            mDataList.addAll(listData);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the footer type and the three goods types assign a holder here; any other view type
        // returns this initial null.
        BaseViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_FOOTER) {
            // 加载更多
            viewHolder = new LoadMoreFooterViewHolder(getFooterView());
        } else if (viewType == VIEW_TYPE_HEADER) {
            // no header view holder is created
        } else if (viewType == VIEW_TYPE_CHOSEN_GOODS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.goods_list_item, parent, false);
            adjustItemHeight(view);
            viewHolder = new ChosenGoodsViewHolder(view);
        } else if (viewType == VIEW_TYPE_GRAB_GOODS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.goods_list_item, parent, false);
            adjustItemHeight(view);
            viewHolder = new GrabGoodsViewHolder(view);
        } else if (viewType == VIEW_TYPE_SEARCH_GOODS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.goods_list_item, parent, false);
            adjustItemHeight(view);
            viewHolder = new SearchGoodsViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Pins the row to goods_list_item_max_height when the system font scale is above 1.0. For
     * example, a scale of 1.15 gives every goods row the fixed maximum height, while 1.0 keeps the
     * layout's own height. It relies on inflate with a parent having already given the view layout
     * params.
     */
    private void adjustItemHeight(View view) {
        if (mFontScale > 1.0f) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = mItemMaxHeight;
            view.setLayoutParams(lp);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Each holder reads its record from mDataList by position, so this only forwards the
        // index.
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        // With 20 records and the footer shown this returns 21, and the footer is row 20.
        return getDataCount() + (isLoadMoreFooterShown? 1 : 0);
    }

    public void setFooterView(View view) {
        mFooterView = view;
    }

    private View getFooterView() {
        return mFooterView;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first because the footer's position equals the data size, which
        // is past the end of mDataList.
        return isLoadMoreFooter(position) ? VIEW_TYPE_FOOTER :
                getDataViewType(position);
    }

    private int getDataCount() {
        return mDataList.size();
    }

    public void updateLoadMoreData(List<V> list) {
        mDataList.addAll(list);
        // The new records go after the existing data, so the inserted range starts at the old
        // size. With 20 records and 10 new ones the range is rows 20 to 29, and a shown footer
        // moves below them.
        notifyItemRangeInserted(getDataCount() - list.size(), list.size());
    }

    /**
     * Replaces every record and redraws the whole list, leaving the footer flag as it is.
     */
    public void updateRefreshData(List<V> list) {
        mDataList.clear();
        mDataList.addAll(0, list);
        notifyDataSetChanged();
    }

    public void fillInitData(List<V> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * The row type is whatever viewType the record carries, so one list may mix the three holder
     * kinds. A record of any other class yields -100, which matches none of the type constants.
     */
    private int getDataViewType(int position) {
        V data = mDataList.get(position);
        if (data instanceof GoodsItem) {
            return ((GoodsItem) data).viewType;
        } else if (data instanceof GrabItem) {
            return ((GrabItem) data).viewType;
        } else if (data instanceof SearchItem) {
            return ((SearchItem) data).viewType;
        }
        return -100;
    }

    /**
     * The flag is set before notifying so that getItemCount already reflects the new state. A
     * footer already in that state is left alone, so it is never inserted or removed twice.
     */
    void onLoadMoreStateChanged(boolean show) {
        if (show == isLoadMoreFooterShown) {
            return;
        }
        isLoadMoreFooterShown = show;
        if (show) {
            // With the flag now set, getItemCount() - 1 equals the data size, where the footer row
            // appears: 20 records gives index 20.
            notifyItemInserted(getItemCount() - 1);
        } else {
            // With the flag already cleared, getItemCount() is the data size, the index the footer
            // held: 20 records gives index 20.
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * True only for the last row while the footer flag is set; with the flag off, every position
     * is a data row.
     */
    private boolean isLoadMoreFooter(int position) {
        // 滑动到最后一个提示正在加载更多
        return isLoadMoreFooterShown && (position == getItemCount() - 1);
    }

    /**
     * Shared by all goods rows. It reads the position each holder stored in the row's tag at bind
     * time and looks the record up in mDataList.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            Object object = mDataList.get(position);
            // A record of none of the three classes leaves id at 0, so the id check below skips
            // both the detail screen and the stats call.
            long id = 0;
            String type = null;
            // The stats page is PAGE_MAIN for chosen, PAGE_GRAB for grab and PAGE_SEARCH for search
            // items. Only chosen items carry a category.
            int source = 0;
            int categoryId = 0;

            if (object instanceof GoodsItem) {
                id = ((GoodsItem) object).id;
                type = ((GoodsItem) object).data_type;
                source = Constants.PAGE_MAIN;
                categoryId = ((GoodsItem) object).categoryId;
            } else if (object instanceof GrabItem) {
                id = ((GrabItem) object).id;
                type = ((GrabItem) object).dataType;
                source = Constants.PAGE_GRAB;
            } else if (object instanceof SearchItem) {
                id = ((SearchItem) object).id;
                type = ((SearchItem) object).dataType;
                source = Constants.PAGE_SEARCH;
            }

            // Only a positive id opens GoodsDetailActivity with the fixed label "list" and logs
            // the click. categoryId stays 0 for grab and search records.
            if (id > 0) {
                GoodsDetailActivity.startGoodsDetail(mContext, id, type, "list");
                StatsUtil.statsGoodsListClickEvent(mContext, type, source, categoryId);
            }
        }
    };

    /**
     * Returns the last position bound by a goods holder, which need not be a visible or clicked
     * row.
     */
    public int getPosition() {
        return mPosition;
    }

    /* View Holder */
    private class LoadMoreFooterViewHolder extends BaseViewHolder {

        LoadMoreFooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            // nothing to bind for the footer
        }
    }

    /**
     * Holder for GoodsItem records; it shows the struck-through original price and the price
     * status text.
     */
    private class ChosenGoodsViewHolder extends BaseViewHolder {
        private TextView  mGoodsDesc;
        private TextView  mOriginPrice;
        private TextView  mGoodsPrice;
        private TextView  mPriceStatus;
        private TextView  mShopName;
        private ImageView mGoodsImage;
        private TextView  mCouponPrice;

        ChosenGoodsViewHolder(View view) {
            super(view);

            mGoodsImage = (ImageView) view.findViewById(R.id.goods_img);
            mGoodsDesc = (TextView) view.findViewById(R.id.goods_desc);
            mOriginPrice = (TextView) view.findViewById(R.id.origin_price);
            // Set once per holder, so it lasts through rebinding. setFlags replaces the paint's
            // flags with these two rather than adding to them.
            mOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mPriceStatus = (TextView) view.findViewById(R.id.trend_btn);
            mPriceStatus.setVisibility(View.VISIBLE);
            mGoodsPrice = (TextView) view.findViewById(R.id.goods_price);
            mCouponPrice = (TextView) view.findViewById(R.id.coupon_price);
            mShopName = (TextView) view.findViewById(R.id.shop_name);
        }

        @Override
        public void onBindViewHolder(int position) {
            mPosition = position;
            V data = mDataList.get(position);
            // A record of another class leaves the row's views as an earlier bind left them.
            if (data instanceof GoodsItem) {
                GoodsItem goodsItem = (GoodsItem) data;
                Glide.with(mContext)
                        .load(goodsItem.pic)
                        .placeholder(R.drawable.img_empty)
                        .override(mImageSize, mImageSize)
                        .centerCrop()
                        .into(mGoodsImage);
                mGoodsDesc.setText(goodsItem.title);
                mOriginPrice.setText(goodsItem.formatPrice);
                mPriceStatus.setText(goodsItem.priceStatus);
                mGoodsPrice.setText(getSpannableDiscountPrice(goodsItem.discountPrice));
                mCouponPrice.setText(goodsItem.coupon_money);
                mShopName.setText(goodsItem.shop_name);

                // mClickListener reads this tag back to find the record.
                itemView.setTag(position);
                itemView.setOnClickListener(mClickListener);
            }
        }
    }

    /**
     * Holder for GrabItem records; it hides the original price and shows the update time and
     * discount text.
     */
    private class GrabGoodsViewHolder extends BaseViewHolder {
        private TextView  mGoodsDesc;
        private TextView  mOriginPrice;
        private TextView  mDiscountPrice;
        private TextView  mGoodsPrice;
        private TextView  mPriceStatus;
        private TextView  mShopName;
        private TextView  mUpdateTime;
        private ImageView mGoodsImage;
        private TextView  mCouponPrice;

        GrabGoodsViewHolder(View view) {
            super(view);

            mGoodsImage = (ImageView) view.findViewById(R.id.goods_img);
            mGoodsDesc = (TextView) view.findViewById(R.id.goods_desc);
            mOriginPrice = (TextView) view.findViewById(R.id.origin_price);
            mDiscountPrice = (TextView) view.findViewById(R.id.discount_price);
            mOriginPrice.setVisibility(View.GONE);
            mPriceStatus = (TextView) view.findViewById(R.id.trend_btn);
            mPriceStatus.setVisibility(View.VISIBLE);
            mGoodsPrice = (TextView) view.findViewById(R.id.goods_price);
            mUpdateTime = (TextView) view.findViewById(R.id.update_time);
            mUpdateTime.setVisibility(View.VISIBLE);
            mShopName = (TextView) view.findViewById(R.id.shop_name);
            mCouponPrice = (TextView) view.findViewById(R.id.coupon_price);
        }

        @Override
        public void onBindViewHolder(int position) {
            mPosition = position;
            V data = mDataList.get(position);
            if (data instanceof GrabItem) {
                GrabItem goodsItem = (GrabItem) data;
                Glide.with(mContext)
                        .load(goodsItem.pic)
                        .placeholder(R.drawable.img_empty)
                        .override(mImageSize, mImageSize)
                        .centerCrop()
                        .into(mGoodsImage);
                mGoodsDesc.setText(goodsItem.title);
                mPriceStatus.setText(goodsItem.priceStatus);
                mGoodsPrice.setText(getSpannableDiscountPrice(goodsItem.prom_price));
                mDiscountPrice.setText(goodsItem.discounted_type_txt);
                mShopName.setText(goodsItem.shopName);
                mUpdateTime.setText(goodsItem.updateTime);
                itemView.setTag(position);
                itemView.setOnClickListener(mClickListener);
                // Holders are recycled, so visibility is set both ways: a row that earlier showed
                // a coupon must hide it when this record has none.
                if (TextUtils.isEmpty(goodsItem.coupon_money)) {
                    mCouponPrice.setVisibility(View.GONE);
                } else {
                    mCouponPrice.setVisibility(View.VISIBLE);
                    mCouponPrice.setText(goodsItem.coupon_money);
                }
            }
        }
    }

    /**
     * Holder for SearchItem records; it formats the original price through a string resource and
     * has no price status or update time.
     */
    private class SearchGoodsViewHolder extends BaseViewHolder {
        private TextView  mGoodsDesc;
        private TextView  mOriginPrice;
        private TextView  mGoodsPrice;
        private TextView  mShopName;
        private ImageView mGoodsImage;
        private TextView  mCouponPrice;

        SearchGoodsViewHolder(View view) {
            super(view);

            mGoodsImage = (ImageView) view.findViewById(R.id.goods_img);
            mGoodsDesc = (TextView) view.findViewById(R.id.goods_desc);
            mOriginPrice = (TextView) view.findViewById(R.id.origin_price);
            mOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mGoodsPrice = (TextView) view.findViewById(R.id.goods_price);
            mCouponPrice = (TextView) view.findViewById(R.id.coupon_price);
            mShopName = (TextView) view.findViewById(R.id.shop_name);
        }

        @Override
        public void onBindViewHolder(int position) {
            mPosition = position;
            V data = mDataList.get(position);
            if (data instanceof SearchItem) {
                SearchItem goodsItem = (SearchItem) data;
                Glide.with(mContext)
                        .load(goodsItem.pic)
                        .placeholder(R.drawable.img_empty)
                        .override(mImageSize, mImageSize)
                        .centerCrop()
                        .into(mGoodsImage);
                mGoodsDesc.setText(goodsItem.title);
                // The raw price is passed as the format argument of the origin_price string
                // resource.
                mOriginPrice.setText(mContext.getString(R.string.origin_price, goodsItem.price));
                mGoodsPrice.setText(getSpannableDiscountPrice(goodsItem.discounted_price));
                mCouponPrice.setText(goodsItem.coupon_money);
                mShopName.setText(goodsItem.shop_name);

                itemView.setTag(position);
                itemView.setOnClickListener(mClickListener);
            }
        }
    }

    /**
     * Applies the shared size span to index 0 only. For a six-character price string, the other
     * five characters keep the TextView's text size.
     */
    private SpannableString getSpannableDiscountPrice(String content) {
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(mAbsoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
