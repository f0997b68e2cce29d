/*
 * Pairs a Fragment instance with a name string.
 */
package com.fennetra.viewer.broker.model

import androidx.fragment.app.Fragment

/**
 * Both properties are non-null but reassignable.
 */
data class FragmentList(
    var fragment: Fragment,
    var fragmentName: String
)
