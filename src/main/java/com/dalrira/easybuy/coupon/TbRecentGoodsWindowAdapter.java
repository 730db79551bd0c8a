/*
 * Binds one page's goods into grid cells: an image through Glide, the name, and a price. The
 * coupon block and the struck-through original price show only when the goods has coupon status
 * and a positive coupon amount. Each cell stores its position as a tag. A shared click listener
 * reads that tag back to find the goods. It drops the goods from the activity's shown list, opens
 * DispatchEventActivity with the goods id, type and source, resets the stored popup time, and logs
 * the click with this page's index.
 */
package com.dalrira.easybuy.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrira.easybuy.Constants;
import com.dalrira.easybuy.EasyBuyApp;
import com.dalrira.easybuy.R;
import com.dalrira.easybuy.data.prefs.LocalSetting;
import com.dalrira.easybuy.deeplink.DispatchEventActivity;
import com.dalrira.easybuy.utils.StatsUtil;

import java.util.List;

public class TbRecentGoodsWindowAdapter extends RecyclerView.Adapter<TbRecentGoodsWindowAdapter.MyViewHolder> {
    private static final String TAG = "RecentGoodsWindowAdapter";

    private TbRecentGoodsWindowActivity mActivity;
    /**
     * The page slice from the activity's mListList, held as passed in; positions index into it
     * directly.
     */
    private List<RecentGoodsInfo> mRecentGoodsInfos;

    /**
     * Page index reported in the click stats.
     */
    private int mPage;
    private String mECommerceSource;

    /**
     * One span instance is applied to every price string this adapter builds.
     */
    private AbsoluteSizeSpan mAbsoluteSizeSpan;

    public TbRecentGoodsWindowAdapter(TbRecentGoodsWindowActivity activity, List<RecentGoodsInfo> recentGoodsInfos, int page, String eCommerceSource) {
        this.mActivity = activity;
        this.mRecentGoodsInfos = recentGoodsInfos;
        this.mPage = page;
        this.mECommerceSource = eCommerceSource;
        mAbsoluteSizeSpan =  new AbsoluteSizeSpan(mActivity.getResources().getDimensionPixelSize(R.dimen.middle_text_size));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_goods_for_winow, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {

        // A null list yields zero cells instead of failing.
        return mRecentGoodsInfos != null ? mRecentGoodsInfos.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mRecentGoodsImgView;
        LinearLayout mRecentGoodsCouponContainer;
        TextView mRecentGoodsCouponPriceView;
        TextView mRecentGoodsNameView;
        TextView mRecentGoodsOriginPriceView;
        TextView mRecentGoodsPriceView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mRecentGoodsImgView = itemView.findViewById(R.id.recent_goods_img);
            mRecentGoodsCouponContainer = itemView.findViewById(R.id.recent_goods_coupon_container);
            mRecentGoodsCouponPriceView = itemView.findViewById(R.id.recent_goods_coupon_price);
            mRecentGoodsNameView = itemView.findViewById(R.id.recent_goods_name);
            mRecentGoodsOriginPriceView = itemView.findViewById(R.id.recent_goods_origin_price);
            mRecentGoodsPriceView = itemView.findViewById(R.id.recent_goods_price);
        }


        public void onBindViewHolder(int position) {
            RecentGoodsInfo recentGoodsInfo = mRecentGoodsInfos.get(position);
            Glide.with(mActivity).load(recentGoodsInfo.getImgUrl()).placeholder(R.drawable.img_empty).into(mRecentGoodsImgView);
            mRecentGoodsNameView.setText(recentGoodsInfo.getName());
            // Stays 0 when the coupon text is null or not a number, for example "abc", which sends
            // the cell to the plain-price branch.
            double coupon = 0.0d;
            try {
                coupon = Double.parseDouble(recentGoodsInfo.getCouponMoney());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: coupon status set with "5" shows the coupon; the same status with "0" shows
            // only the plain price.
            if (recentGoodsInfo.getCouponStatus() == Constants.RECENT_GOODS_HAS_COUPON && coupon > 0) {
                mRecentGoodsCouponContainer.setVisibility(View.VISIBLE);
                mRecentGoodsOriginPriceView.setVisibility(View.VISIBLE);
                mRecentGoodsCouponPriceView.setText(recentGoodsInfo.getCouponMoney());
                mRecentGoodsOriginPriceView.setText(mActivity.getString(R.string.origin_price, recentGoodsInfo.getPriceMoney()));
                TextPaint paint = mRecentGoodsOriginPriceView.getPaint();
                paint.setColor(Color.parseColor("#66000000"));
                // setFlags replaces all paint flags, leaving just strike-through and
                // anti-aliasing.
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                SpannableString discountedPrice = getSpannableDiscountPrice( String.format("¥%s",recentGoodsInfo.getDiscountedPrice()));
                mRecentGoodsPriceView.setText(discountedPrice);

            } else {
                mRecentGoodsCouponContainer.setVisibility(View.GONE);
                // INVISIBLE keeps the original-price view's space in the layout, while GONE
                // collapses the coupon container.
                mRecentGoodsOriginPriceView.setVisibility(View.INVISIBLE);
                SpannableString discountedPrice = getSpannableDiscountPrice( String.format("¥%s",recentGoodsInfo.getPriceMoney()));
                mRecentGoodsPriceView.setText(discountedPrice);            }
            // The adapter position is stored as an Integer tag so the shared listener can find the
            // bound goods.
            itemView.setTag(position);
            itemView.setOnClickListener(mClickListener);
        }

    }

    private TextView.OnClickListener mClickListener = new TextView.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag set in onBindViewHolder; views bound elsewhere would have no
            // such tag.
            int position = (int) v.getTag();
            RecentGoodsInfo recentGoodsInfo = mRecentGoodsInfos.get(position);
            // The goods is removed from the shown list before the detail screen is started.
            mActivity.removeShownGoods(recentGoodsInfo);
            startGoodsDetails(recentGoodsInfo);
            // 点击商品，重置上次弹出时间
            LocalSetting.getInstance(EasyBuyApp.getContext()).saveLongValue("tb_last_popu_window_time", 0);
            StatsUtil.statsRecentGoodsWindowClickEvent(EasyBuyApp.getContext(), mECommerceSource, mPage);
        }
    };

    private void startGoodsDetails(RecentGoodsInfo recentGoodsInfo) {
        Intent intent = new Intent(mActivity, DispatchEventActivity.class);
        intent.putExtra("intent_key_is_from_e_commerce", true);
        intent.putExtra("e_commerce_source", mECommerceSource);
        intent.putExtra("goods_id", recentGoodsInfo.getId());
        intent.putExtra("goods_type", recentGoodsInfo.getData_type());
        intent.putExtra("timestamp", System.currentTimeMillis());
        // NEW_TASK and CLEAR_TOP start the detail screen in a new task, or clear the activities
        // above an existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
    }

    /**
     * 获取特殊效果的金额样式
     */
    private SpannableString getSpannableDiscountPrice(String originalPrice) {
        SpannableString spannable = new SpannableString(originalPrice);
        // Enlarges only the first character, the "¥" that both callers prepend, so the input must
        // be non-empty.
        spannable.setSpan(mAbsoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
