/*
 * Builds a red rounded label that stays hidden until it has text. setTargetView wraps another view
 * in a FrameLayout so the label sits over that view's top end corner. The setText override keeps
 * visibility in step with the text.
 */
package com.renvatra.freeride.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count or word drawn over the top right corner of another view.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // The text size is in sp and the padding in raw pixels.
        setPadding(6, 0, 6, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(20);
        setBackground(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.END;
        setLayoutParams(params);
        setVisibility(GONE);
    }

    /**
     * Puts the target and this badge in one frame, in the target's place.
     */
    public void setTargetView(View target) {
        // The target must already sit in a ViewGroup. The saved index puts the frame back at the
        // target's place among its siblings.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        // The frame takes over the target's old layout params. The target keeps only its width and
        // height inside the frame, so its margins and other parent-specific params are dropped.
        frame.setLayoutParams(target.getLayoutParams());
        target.setLayoutParams(new FrameLayout.LayoutParams(
                target.getLayoutParams().width, target.getLayoutParams().height));
        frame.addView(target);
        // The badge is added after the target, so it is drawn on top.
        frame.addView(this);
        parent.addView(frame, index);
    }

    /**
     * Shows the count, or nothing when it is 0.
     */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // The order matters because setText has just made "0" visible. A count of 0, or a negative
        // one, is hidden again only by this line.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Null or empty text hides the badge; any other text, words included, shows it.
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }
}
