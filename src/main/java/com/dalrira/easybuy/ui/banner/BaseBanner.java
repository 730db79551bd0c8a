/*
 * Provides a horizontal, page-snapping image carousel with an optional row of indicator dots,
 * built from two RecyclerViews added in initView. Callers pass a list to initBannerImageView,
 * which asks the subclass whether it differs from the previous list, builds the subclass adapter
 * and jumps to a large start index. currentIndex then tracks the virtual adapter position, and
 * refreshIndicator maps it to a dot by remainder. Auto-play is a self-rescheduling Handler message
 * that setPlaying starts and stops on touches, window attach, detach and focus, once hasInit is
 * set.
 */
package com.dalrira.easybuy.ui.banner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrira.easybuy.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<V> extends FrameLayout {
    protected RecyclerView indicatorContainer , mRecyclerView;
    protected BaseAdapter adapter;
    protected IndicatorAdapter indicatorAdapter;
    protected LinearLayoutManager mLayoutManager;
    /**
     * isPlaying records whether an auto-play message is queued, so setPlaying never queues a
     * second one; setPlaying acts only when both hasInit and isAutoPlaying are true.
     */
    protected boolean isPlaying, showIndicator, hasInit, isAutoPlaying;
    protected Drawable mSelectedDrawable, mUnselectedDrawable;
    /**
     * currentIndex is a virtual adapter position, not a list index; autoPlayDuration is the delay
     * in milliseconds between auto-play steps.
     */
    protected int autoPlayDuration, indicatorMargin, currentIndex;
    /**
     * The last list given to initBannerImageView, compared against each new one so that an
     * unchanged list does not reset the banner.
     */
    private List<V> tempUrlList = new ArrayList<>();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger down pauses auto-play and a finger up or cancel resumes it, before the event is
        // passed on; an IllegalArgumentException from the superclass is printed and the event is
        // reported as unhandled.
        boolean ret = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPlaying(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPlaying(true);
                break;
        }
        try {
            ret = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Same guard as dispatchTouchEvent: an IllegalArgumentException from the superclass is
        // printed and false is returned.
        boolean ret = false;
        try {
            ret = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            ret = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-play; setPlaying ignores this until initBannerImageView has set hasInit.
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Auto-play stops while the view is detached, and the page list is returned to
        // currentIndex, the position the indicator last reflected.
        setPlaying(false);
        mRecyclerView.scrollToPosition(currentIndex);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus pauses auto-play and regaining it resumes it.
        setPlaying(hasWindowFocus);
    }

    protected void onBannerScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With fewer than two items there is no page change to track.
        if (bannerSize < 2) {
            return;
        }

        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        View firstView = mLayoutManager.findViewByPosition(firstVisibleItemPosition);
        float screenW = getWidth();
        if (screenW == 0 || firstView == null) {
            return;
        }
        // percent is how much of the first visible page still shows. On a 1000 px wide banner, a
        // right edge at 900 gives 0.9, so that page becomes current; a right edge at 100 gives
        // 0.1, so the next page does. Between 0.2 and 0.8 currentIndex is left as it is.
        float percent = firstView.getRight() / screenW;
        if (percent > 0.8) {
            if (currentIndex != firstVisibleItemPosition) {
                currentIndex = firstVisibleItemPosition;
                refreshIndicator();
            }
        } else if (percent < 0.2) {
            if (currentIndex != firstVisibleItemPosition + 1) {
                currentIndex = firstVisibleItemPosition + 1;
                refreshIndicator();
            }
        }
    }

    protected void onBannerScrollStateChanged(RecyclerView recyclerView, int newState) {
        // When the first and last visible positions match, a single page fills the view, as after
        // a snap settles, and currentIndex is synced to that page if it differs.
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        if (currentIndex != firstVisibleItem && firstVisibleItem == lastVisibleItem) {
            currentIndex = firstVisibleItem;
            refreshIndicator();
        }
    }

    /**
     * Subclasses may override this to supply another manager; the default slows smooth scrolls
     * through ScrollSpeedLinearLayoutManager.
     */
    protected LinearLayoutManager getLayoutManager(final Context context, int orientation) {
        return new ScrollSpeedLinearLayoutManager(context, orientation, false);
    }

    /**
     * Each auto-play message advances currentIndex by one, smooth-scrolls to it, updates the dot
     * and queues the next message after autoPlayDuration, so the loop runs until setPlaying
     * removes the pending message.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == WHAT_AUTO_PLAY) {
                mRecyclerView.smoothScrollToPosition(++currentIndex);
                refreshIndicator();
                mHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration);
            }
            return false;
        }
    });

    /**
     * Takes effect from the next message queued; a message already pending keeps its old delay.
     */
    public void setIndicatorInterval(int duration) {
        this.autoPlayDuration = duration;
    }

    protected int WHAT_AUTO_PLAY = 1000;
    protected int bannerSize = 1;

    protected synchronized void setPlaying(boolean start) {
        if (isAutoPlaying && hasInit) {
            // The adapter reports a count above 2 only when it has two or more items, because its
            // count is then Integer.MAX_VALUE, so a single image never auto-plays.
            if (!isPlaying && start && adapter != null && adapter.getItemCount() > 2) {
                mHandler.sendEmptyMessageDelayed(WHAT_AUTO_PLAY, autoPlayDuration);
                isPlaying = true;
            } else if (isPlaying && !start) {
                mHandler.removeMessages(WHAT_AUTO_PLAY);
                isPlaying = false;
            }
        }
    }

    /**
     * Turning auto-play off stops a running loop; turning it on starts one only once the banner
     * has been initialised with at least two items.
     */
    public void setAutoPlaying(boolean auto) {
        this.isAutoPlaying = auto;
        setPlaying(isAutoPlaying);
    }
    public boolean isPlaying(){
        return this.isPlaying;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        // Hides or shows the dots at once; initBannerImageView applies a false value again after
        // its own visibility changes.
        indicatorContainer.setVisibility(showIndicator?View.VISIBLE:View.GONE);
    }

    /**
     * Draws one dot per real banner item, using the selected drawable at currentPosition and the
     * unselected drawable elsewhere.
     */
    protected class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int currentPosition = 0;

        public void setPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView indicatorImage = new ImageView(getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);

            params.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
            indicatorImage.setLayoutParams(params);
            return new RecyclerView.ViewHolder(indicatorImage) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            if (currentPosition == position) {
                imageView.setImageDrawable(mSelectedDrawable);
            } else {
                imageView.setImageDrawable(mUnselectedDrawable);
            }
        }

        @Override
        public int getItemCount() {
            return bannerSize;
        }
    }

    protected int dp2px(int value) {
        // Converts using the system display metrics, not this view's context; 4 dp at density 2.0
        // gives 8 px, truncated to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        // Attributes are read by index from the NormalRecyclerViewBanner styleable. The defaults
        // are indicators shown, a 3000 ms interval, auto-play on, a 4 dp dot margin and an 8 dp
        // bottom inset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NormalRecyclerViewBanner);
        this.showIndicator = typedArray.getBoolean(1, true);
        this.autoPlayDuration = typedArray.getInt(0, 3000);
        this.isAutoPlaying = typedArray.getBoolean(10, true);
        this.indicatorMargin = typedArray.getDimensionPixelSize(4, dp2px(4));
        int indicatorPaddingLeft = typedArray.getDimensionPixelSize(5, dp2px(0));
        int indicatorPaddingRight = typedArray.getDimensionPixelSize(6, dp2px(0));
        int indicatorPaddingBottom = typedArray.getDimensionPixelSize(7, dp2px(8));

        typedArray.recycle();

        this.mSelectedDrawable= getResources().getDrawable(R.drawable.selected_shape);
        this.mUnselectedDrawable = getResources().getDrawable(R.drawable.unselected_shape);

        mRecyclerView = new RecyclerView(context);
        // PagerSnapHelper makes each scroll end with one page in view, the state that
        // onBannerScrollStateChanged checks for.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mLayoutManager = getLayoutManager(context, LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onBannerScrolled(recyclerView,dx,dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onBannerScrollStateChanged(recyclerView,newState);
            }
        });

        LayoutParams recyclerViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Added first, so the indicator row added later is drawn on top of it.
        addView(mRecyclerView, recyclerViewParams);

        indicatorContainer = new RecyclerView(context);
        LinearLayoutManager indicatorLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        indicatorContainer.setLayoutManager(indicatorLayoutManager);
        indicatorAdapter = new IndicatorAdapter();
        indicatorContainer.setAdapter(indicatorAdapter);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The dots are centred along the bottom edge, inset by the configured left, right and
        // bottom paddings.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.setMargins(indicatorPaddingLeft, 0, indicatorPaddingRight, indicatorPaddingBottom);
        addView(indicatorContainer, layoutParams);
        if (!showIndicator) {
            indicatorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when newList should replace oldList; on the first call oldList is still the
     * empty initial list.
     */
    protected abstract boolean compareListDifferent(List<V> newList,List<V> oldList);

    public void initBannerImageView(List<V> urlList) {

        // An unchanged list leaves the adapter, position and auto-play alone, though the indicator
        // visibility rule below still runs.
        if (compareListDifferent(urlList, tempUrlList)) {
            // Stopped while init still counts, as setPlaying does nothing without it.
            setPlaying(false);
            hasInit = false;
            setVisibility(View.VISIBLE);
            adapter = getAdapter(getContext(), urlList);
            mRecyclerView.setAdapter(adapter);
            this.tempUrlList = urlList;
            bannerSize = tempUrlList.size();
            // Set before setPlaying(true) below, which does nothing until init has finished.
            hasInit = true;
            if (bannerSize > 1) {
                indicatorContainer.setVisibility(VISIBLE);
                // Start far from position 0 so the banner can also be scrolled backwards
                currentIndex = 10000 * bannerSize;
                // With 3 items currentIndex becomes 30000, and 30000 % 3 is 0, so the first item
                // shows and matches dot 0, which is set below.
                mRecyclerView.scrollToPosition(currentIndex);
                indicatorAdapter.setPosition(0);
                indicatorAdapter.notifyDataSetChanged();
                setPlaying(true);
            } else {
                indicatorContainer.setVisibility(GONE);
                currentIndex = 0;
            }
        }

        // Runs on every call, so a banner configured without indicators keeps them hidden even
        // after the branches above showed them.
        if (!showIndicator) {
            indicatorContainer.setVisibility(View.GONE);
        }
    }

    protected abstract BaseAdapter getAdapter(Context mContext, List<V> defaultImgLists);

    protected synchronized void refreshIndicator() {
        // Maps the virtual position to a dot: currentIndex 30004 with 3 items selects dot 1.
        if(showIndicator && bannerSize > 1) {
            indicatorAdapter.setPosition(currentIndex % bannerSize);
            indicatorAdapter.notifyDataSetChanged();
        }
    }

    protected int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int index);
    }

}
