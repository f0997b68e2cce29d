/*
 * Pairs a numeric option id with the option's name in a mutable holder.
 */
package com.fennetra.viewer.fileaccess.model

data class FileAccessMoreOptionsData(
    var optionId : Int,
    var optionName : String
)
