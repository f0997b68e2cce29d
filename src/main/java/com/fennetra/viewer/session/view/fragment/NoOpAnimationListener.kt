package com.fennetra.viewer.session.view.fragment

import android.view.animation.Animation

/**
 * Every callback is deliberately empty, so all animation events are ignored.
 */
class NoOpAnimationListener : Animation.AnimationListener {
    /** The whiteboards pass which of them built it (0 tablet, 1 phone); both get the same no-ops. */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int)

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
