/*
 * A horizontal scroll view whose fading edges are drawn over a fixed colour resource rather than
 * the default, looked up from the view's context on every call.
 */
package com.fennetra.viewer.session.utils.custom;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class FadingHorizontalScrollView extends HorizontalScrollView {

    public FadingHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getSolidColor() {
        // colour resource drawn behind the fading edges
        return ContextCompat.getColor(getContext(), 2131099814);
    }
}
