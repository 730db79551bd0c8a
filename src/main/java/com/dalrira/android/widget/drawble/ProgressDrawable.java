package com.dalrira.android.widget.drawble;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A progress indicator drawn by a Drawable that can animate: its progress, secondary progress
 * and maximum, and how its stroke looks and moves.
 */
public abstract class ProgressDrawable extends Drawable implements Animatable {

    public abstract int getProgressMode();

    public abstract float getProgress();

    public abstract float getSecondaryProgress();

    public abstract void setProgress(float value);

    public abstract void setMax(float value);

    public abstract float getMax();

    public abstract void setSecondaryProgress(float value);

    public abstract void travelSpeed(int speed);

    public abstract void strokeSize(int size);

    public abstract void strokeColors(int... colors);

    public abstract void setHasAnimation(boolean hasAnimation);

    public abstract void setCustomLayoutDirection(int direction);
}
