/*
 * Inflates its layout into itself and spins the spinner child endlessly while visible.
 */
package com.minotor.mmzlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.minotor.mmzlibrary.R;

/**
 * A spinning loading mark. show and startLoading make it visible and spin it; hide and
 * stopLoading stop it and make it GONE.
 */
public class ProgressView extends FrameLayout {
    private final View spinner;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mmz_progress_view, this, true);
        spinner = findViewById(R.id.mmz_progress_spinner);
    }

    public void show() {
        startLoading();
    }

    public void hide() {
        stopLoading();
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        // Pivoting at half the spinner's own width and height turns it about its centre, one full
        // turn per second at constant speed.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        // Each call starts a fresh animation on the spinner, replacing the one it had.
        spinner.startAnimation(rotate);
    }

    public void stopLoading() {
        // The rotation repeats forever, so it is cleared here before the view is hidden.
        spinner.clearAnimation();
        setVisibility(GONE);
    }
}
