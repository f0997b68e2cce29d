/*
 * Ignores both arguments and returns true, so Android treats the event as handled and the view's
 * own generic motion handling does not run.
 */
package com.fennetra.viewer.session.view.activity;

import android.view.MotionEvent;
import android.view.View;

// Consumes every generic motion event.
public final class SessionGenericMotionListener implements View.OnGenericMotionListener {

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        return true;
    }
}
