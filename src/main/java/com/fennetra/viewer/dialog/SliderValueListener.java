/*
 * Keeps HintDialog's page index and dot highlight in step with the ViewPager; only page selection
 * is handled, and the scroll callbacks are left empty.
 */
package com.fennetra.viewer.dialog;

import androidx.viewpager.widget.ViewPager;

public final class SliderValueListener implements ViewPager.OnPageChangeListener {
    public final HintDialog target;

    public SliderValueListener(HintDialog hintDialog) {
        this.target = hintDialog;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        HintDialog hintDialog = this.target;
        hintDialog.pageIndex = position;
        hintDialog.highlightDot(position);
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
