/*
 * A search box that shows a clear icon whenever it has text, keeps the trimmed text in mInputText,
 * and reports searches and clears to a SearchTextChangedWatcher. Text changes flow through
 * mTextWatcher, and both the keyboard's search action and HotWordContainer's call to
 * onHotWordInput hand mInputText to the watcher's onSearch. Both listeners are attached in
 * onFinishInflate, so the box must be inflated from a layout for mInputText to be kept; clearing
 * by tapping the icon works only after setSearchTextChangedWatcher installs the gesture detector.
 */
package com.dalrira.easybuy.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrira.easybuy.R;

public class SearchEditText extends EditText {

    private static final int MAX_LENGTH = 100;

    /**
     * True while the clear icon is shown, so the drawables are only reset when the text goes from
     * empty to non-empty or back.
     */
    private boolean mSet;
    private String mInputText;

    private SearchTextChangedWatcher mWatcher;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            mInputText = text.trim();
            if (text.length() == 0) {
                mSet = false;
                setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_search), null, null, null);
                if (mWatcher != null) {
                    mWatcher.onTextClear();
                }
            } else {
                if (!mSet) {
                    mSet = true;
                    setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_search), null, getResources().getDrawable(R.drawable.ic_clear), null);
                }
                // The check uses the untrimmed text and only warns; it does not cut the input, so
                // each further edit at or past 100 characters shows the toast again.
                if (text.length() >= MAX_LENGTH) {
                    showToast(R.string.input_too_long);
                }
            }
        }
    };

    /**
     * The touch listener returns the detector's result, which is false from the overrides here, so
     * the EditText still handles the touches and places the cursor.
     */
    public void setSearchTextChangedWatcher(SearchTextChangedWatcher watcher) {
        mWatcher = watcher;
        final GestureDetectorCompat detectorCompat = new GestureDetectorCompat(getContext(), new MyGestureListener(this));
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detectorCompat.onTouchEvent(event);
            }
        });
    }

    public void clearSearchTextChangedWatcher() {
        mWatcher = null;
    }

    public interface SearchTextChangedWatcher {
        void onSearch(String text);

        void onTextClear();
    }

    public void onHotWordInput() {
        // mInputText was just refreshed by the text watcher when the hot word was set, so the
        // cursor lands at the end of the trimmed word.
        setSelection(mInputText.length());
        if (mWatcher != null) {
            mWatcher.onSearch(mInputText);
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        EditText mSearchEdit;

        MyGestureListener(EditText editText) {
            mSearchEdit = editText;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Index 2 is the end drawable, present only while mSet is true. With width 600, a 48
            // px icon and 24 px right padding, taps with x between 528 and 576 clear the text,
            // which sends onTextClear through the watcher.
            final Drawable drawable = mSearchEdit.getCompoundDrawablesRelative()[2];

            // 点击清除图标时清空输入
            if (drawable != null && e.getX() > (mSearchEdit.getWidth() - drawable.getIntrinsicWidth()
                    - mSearchEdit.getPaddingRight()) && e.getX() < (mSearchEdit.getWidth() - mSearchEdit
                    .getPaddingRight())) {
                mSearchEdit.getText().clear();
            }
            return false;
        }
    }

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addTextChangedListener(mTextWatcher);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Any action on empty or blank input shows the toast and is consumed; with text,
                // only the search action reaches the watcher and the event is left unconsumed.
                if (TextUtils.isEmpty(mInputText)) {
                    showToast(R.string.search_content_empty);
                    handled = true;
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mWatcher != null) {
                        mWatcher.onSearch(mInputText);
                    }
                }
                return handled;
            }
        });
    }

    private void showToast(int res) {
        Toast.makeText(getContext(), res, Toast.LENGTH_SHORT).show();
    }
}
