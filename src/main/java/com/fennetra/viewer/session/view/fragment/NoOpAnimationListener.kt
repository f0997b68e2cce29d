package com.fennetra.viewer.session.view.fragment

import android.view.animation.Animation

/**
 * Every callback is deliberately empty, so all animation events are ignored.
 */
class NoOpAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        //overrriden method can be empty
    }

    override fun onAnimationEnd(anim: Animation) {
        //overrriden method can be empty
    }

    override fun onAnimationRepeat(animation: Animation) {
        //overrriden method can be empty
    }
}
