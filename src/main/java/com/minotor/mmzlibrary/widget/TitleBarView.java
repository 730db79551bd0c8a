/*
 * Inflates the title bar layout into itself and keeps references to its four children, which the
 * setters change directly.
 */
package com.minotor.mmzlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minotor.mmzlibrary.R;

/**
 * The browser's title bar: a left button, the title and two right buttons.
 */
public class TitleBarView extends RelativeLayout {
    private final ImageView btnLeft;
    private final TextView title;
    private final View btnRight;
    private final View btnRight2;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views under this RelativeLayout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.mmz_title_bar, this, true);
        btnLeft = (ImageView) findViewById(R.id.mmz_title_left);
        title = (TextView) findViewById(R.id.mmz_title_text);
        // The right buttons are held as plain Views: only their visibility is set here, never an
        // image or listener.
        btnRight = findViewById(R.id.mmz_title_right);
        btnRight2 = findViewById(R.id.mmz_title_right2);
    }

    /** Visibilities (View.VISIBLE, INVISIBLE or GONE) of the left button, title, right and second right button. */
    public void setChildrenVisibility(int left, int titleVisibility, int right, int right2) {
        // Each argument is passed through unchecked, so any of the four children can be hidden on
        // its own.
        btnLeft.setVisibility(left);
        title.setVisibility(titleVisibility);
        btnRight.setVisibility(right);
        btnRight2.setVisibility(right2);
    }

    public void setBtnLeft(int drawableRes) {
        // Replaces the left button's image with the given drawable resource.
        btnLeft.setImageResource(drawableRes);
    }

    public void setBtnLeftOnclickListener(View.OnClickListener listener) {
        // A null listener clears the left button's click handling.
        btnLeft.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }
}
