/*
 * Holds one row of a settings list; type chooses how the row is used, and only sideHeading and
 * isChecked can change after creation.
 */
package com.fennetra.viewer.session.model

data class SessionSettingData(val type: Int,
                              val heading: String = "",
                              val subHeading:String="",
                              var sideHeading: String = "",
                              val showDivider: Boolean = true,
                              var isChecked: Boolean = false)
{
    /**
     * Values meant for type, though the constructor accepts any Int.
     */
    companion object{
        const val HEADING = 1
        const val CONTENT = 2
        const val CHECK_BOX = 3
    }
}
