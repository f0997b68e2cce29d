/*
 * Opens the host activity's progress dialog with argument 0, but only when showProgress is true.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity

suspend fun showProgressIfRequired(
    showProgress: Boolean,
    fragment: LocalFTFragment
) {
    if (showProgress){
        (fragment.activity as FileTransferActivity).showProgressDialog(0)
    }
}
