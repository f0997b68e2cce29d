package com.fennetra.viewer.session.utils

import com.fennetra.viewer.R

/** Icons of the whiteboard shapes, by the names the shape list shows (array_wb_tools_text and array_wb_tools_description). */
object HostListComparator {
    val shapeIcons: Map<String, Int> = hashMapOf(
        "Line" to R.drawable.ic_wb_shape_line,
        "Arrow" to R.drawable.ic_wb_shape_arrow,
        "Rectangle" to R.drawable.ic_wb_shape_rectangle,
        "Ellipse" to R.drawable.ic_wb_shape_ellipse,
        "Straight line" to R.drawable.ic_wb_shape_line,
        "Line with arrow head" to R.drawable.ic_wb_shape_arrow,
        "Rectangle outline" to R.drawable.ic_wb_shape_rectangle,
        "Ellipse outline" to R.drawable.ic_wb_shape_ellipse
    )
}
