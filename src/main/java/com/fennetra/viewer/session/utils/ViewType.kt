/*
 * Two display modes for callers to choose between: arrows or a scroll bar.
 */
package com.fennetra.viewer.session.utils

enum class ViewType {
    ARROWS,
    SCROLL_BAR
}
