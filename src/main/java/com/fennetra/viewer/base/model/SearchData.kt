/*
 * Carries a single integer size as one immutable data-class value.
 */
package com.fennetra.viewer.base.model

data class SearchData(
    val size: Int
)
