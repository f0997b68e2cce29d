/*
 * Marks a file entry as selected by setting its flag.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.model.FTData

internal inline fun selectItem(data: FTData) {
    data.isItemSelected = true
}
