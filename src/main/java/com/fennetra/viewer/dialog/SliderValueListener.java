package com.fennetra.viewer.dialog;

public final class SliderValueListener implements w0.e_2 {
    public final HintDialog target;

    public SliderValueListener(HintDialog hintDialog) {
        this.target = hintDialog;
    }

    @Override
    public final void a(int state) {
    }

    @Override
    public final void b(int position) {
        HintDialog hintDialog = this.target;
        hintDialog.pageIndex = position;
        hintDialog.highlightDot(position);
    }

    @Override
    public final void c(int position, float offset) {
    }
}
