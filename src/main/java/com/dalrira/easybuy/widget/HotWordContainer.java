/*
 * Lays out a vertical list of tappable search suggestions: a bold title, then horizontal rows
 * filled greedily with word chips until the next chip's estimated width would pass the screen
 * width. setHotWordList drives everything, creating rows through generateContainer and chips
 * through generateTextView and addHotWordView. All chips share one click listener that writes the
 * chip's text into the SearchEditText passed to setHotWordList and then calls its onHotWordInput,
 * so that editor must be set before any chip can be tapped. Margin, text size and screen width are
 * read once in init.
 */
package com.dalrira.easybuy.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrira.easybuy.R;

import java.util.List;

public class HotWordContainer extends LinearLayout {

    private SearchEditText mSearchEditText;

    private int mHotWordMargin; // 热词左边距
    private int mTextSize; // 热词字体大小
    /**
     * Screen width in pixels, taken once in init rather than this view's measured width; it is the
     * row limit setHotWordList compares against.
     */
    private int mContainerWidth; // 热词容器宽度

    public HotWordContainer(Context context) {
        super(context);
        init();
    }

    public HotWordContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        Resources res = getResources();

        mHotWordMargin = res.getDimensionPixelSize(R.dimen.hot_word_margin);
        setPadding(0, mHotWordMargin, 0, 0);

        // Only sizes the Paint that estimates chip widths; the chips themselves draw at
        // middle_text_size.
        mTextSize = res.getDimensionPixelSize(R.dimen.normal_text_size);

        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        mContainerWidth = displayMetrics.widthPixels;
    }

    public void setHotWordList(List<String> hotWordList, SearchEditText searchEditText) {
        this.mSearchEditText = searchEditText;

        Paint wordPaint = new Paint();
        int size = hotWordList.size();
        addTitleView();

        int lineCount = 1;
        float lineSumWidth = 0; // 每一行热词文本总宽度
        LinearLayout hotWordContainer = generateContainer();
        for (int i = 0; i < size; i++) {
            String word = hotWordList.get(i);
            // textWidth already holds the measured text plus one margin, so each word adds its
            // measured width plus two margins: with a 20 px margin and a 100 px word that is 140
            // px, and on a 1080 px screen the eighth such word reaches 1120 and opens a new row.
            float textWidth = getTextViewWidth(wordPaint, word);
            TextView textView = generateTextView(word);
            lineSumWidth += mHotWordMargin + textWidth;
            // The overflowing word opens a new row, which starts at its own width with its start
            // margin.
            if (lineSumWidth > mContainerWidth) {
                lineSumWidth = 0;
                lineSumWidth += mHotWordMargin + textWidth;
                // The row being closed is attached before the new one is made; if the very first
                // word is wider than the screen, that row is still empty when attached.
                addView(hotWordContainer);
                hotWordContainer = generateContainer();
                addHotWordView(hotWordContainer, textView);
                lineCount++;
            } else {
                addHotWordView(hotWordContainer, textView);
            }
        }

        // 添加最后一行热词
        if (lineCount == 1 || getChildCount() - 1 != lineCount) {
            // The last row is still open after the loop. Starting from an empty container, the
            // title plus one row per overflow leaves getChildCount() - 1 at lineCount - 1, so the
            // test passes and the row is added, even for an empty word list.
            addView(hotWordContainer);
        }
    }

    /**
     * The chip is added to its row first so that getLayoutParams returns the
     * LinearLayout.LayoutParams the row generated, which then get the start margin and
     * wrap-content height.
     */
    private void addHotWordView(LinearLayout container, TextView tv) {
        Resources res = getResources();
        tv.setMinimumHeight(res.getDimensionPixelSize(R.dimen.hot_word_height));
        container.addView(tv);
        LinearLayout.LayoutParams textParam = (LayoutParams) tv.getLayoutParams();
        textParam.setMarginStart(mHotWordMargin);
        textParam.height = LayoutParams.WRAP_CONTENT;
        tv.setLayoutParams(textParam);
    }

    /**
     * Width estimate for the row-fill test: the text measured at mTextSize, plus one margin
     * matching the chip's horizontal padding of half a margin on each side.
     */
    private float getTextViewWidth(Paint paint, String text) {
        paint.setTextSize(mTextSize);
        float length = paint.measureText(text);
        return length + mHotWordMargin;
    }

    /**
     * As in addHotWordView, the title is attached before its layout params are read and edited to
     * add the start and bottom margins.
     */
    private void addTitleView() {
        Context context = getContext();
        TextView titleView = new TextView(context);
        titleView.setText(context.getString(R.string.hot_search));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.label_text_size));
        titleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setMaxLines(1);
        titleView.setTextColor(getResources().getColor(R.color.label_text_color));
        addView(titleView);
        titleView.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.hot_word_title_height));
        LinearLayout.LayoutParams textParam = (LayoutParams) titleView.getLayoutParams();
        textParam.setMarginStart(mHotWordMargin);
        textParam.height = LayoutParams.WRAP_CONTENT;
        textParam.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.hot_word_bottom_margin);
        titleView.setLayoutParams(textParam);
    }

    private TextView generateTextView(String text) {
        Context context = getContext();
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        int margin = mHotWordMargin / 2;
        textView.setPadding(margin, 0, margin, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.middle_text_size));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.highlight_color));
        textView.setBackground(context.getResources().getDrawable(R.drawable.bg_hotword));
        textView.setMaxLines(1);
        textView.setOnClickListener(mClickListener);
        return textView;
    }

    private LinearLayout generateContainer() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.hot_word_container_height));
        return container;
    }

    /**
     * setText runs the SearchEditText's text watcher, which stores the trimmed text before
     * onHotWordInput reads it to move the cursor and start the search.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            mSearchEditText.setText(textView.getText());
            mSearchEditText.onHotWordInput();
        }
    };
}
