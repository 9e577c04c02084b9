package com.norvabex.sspsdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A rating bar whose stars stand apart by a set spacing: each star is drawn in turn, the last
 * filled one cut at the rating's fraction.
 */
public class StarRatingBar extends RatingBar {
    private int starSpacing;

    public StarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
    }

    public void setStarSpacing(int starSpacing) {
        this.starSpacing = starSpacing;
        requestLayout();
        invalidate();
    }

    private int starSize() {
        return Math.max(getMinimumHeight(), getContext().getResources().getDrawable(android.R.drawable.star_on).getIntrinsicHeight());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = starSize();
        int stars = getNumStars();
        setMeasuredDimension(getPaddingLeft() + getPaddingRight() + stars * size + Math.max(0, stars - 1) * starSpacing,
                getPaddingTop() + getPaddingBottom() + size);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int size = starSize();
        Drawable on = getContext().getResources().getDrawable(android.R.drawable.star_on).mutate();
        Drawable off = getContext().getResources().getDrawable(android.R.drawable.star_off).mutate();
        float rating = getRating();
        for (int i = 0; i < getNumStars(); i++) {
            int left = getPaddingLeft() + i * (size + starSpacing);
            off.setBounds(left, getPaddingTop(), left + size, getPaddingTop() + size);
            off.draw(canvas);
            float filled = Math.min(1f, Math.max(0f, rating - i));
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + size * filled, getPaddingTop() + size);
                on.setBounds(left, getPaddingTop(), left + size, getPaddingTop() + size);
                on.draw(canvas);
                canvas.restore();
            }
        }
    }
}
