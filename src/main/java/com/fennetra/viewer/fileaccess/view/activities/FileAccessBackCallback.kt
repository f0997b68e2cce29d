package com.fennetra.viewer.fileaccess.view.activities

import androidx.activity.OnBackPressedCallback
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment

/**
 * Enabled from construction, so every back press lands here and the current fragmentType decides
 * what happens.
 */
class FileAccessBackCallback(private val activity: FileAccessActivity) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (activity.fragmentType) {
            FileAccessActivity.FragmentType.UPLOAD -> {
                activity.getUploadFragment()?.let { fragment ->
                    runCatching {
                        fragment.binding.gridView.stopScroll()
                        if (fragment.pathStack.size > 0) {
                            // With one entry left there is no parent to pop to, so the stacks stay
                            // as they are and showNoFiles is called.
                            if (fragment.pathStack.size == 1) {
                                fragment.showNoFiles()
                            } else {
                                // Pop the current folder from both stacks and open its parent
                                val tempPathStack = ArrayList(fragment.pathStack)
                                val tempNameStack = ArrayList(fragment.nameStack)

                                // Both stacks drop their last entry together so they stay the same
                                // length. For example, 3 paths become 2, and the old second entry
                                // becomes the folder to open.
                                tempPathStack.removeAt(tempPathStack.size - 1)
                                tempNameStack.removeAt(tempNameStack.size - 1)

                                fragment.selectedUploadFiles.addAll(fragment.fileAccessSocket.uploadList)
                                fragment.pathStack.clear()
                                fragment.pathStack.addAll(tempPathStack)

                                fragment.nameStack.clear()
                                fragment.nameStack.addAll(tempNameStack)

                                // The size was at least 2 before the pop, so an entry is always
                                // left here.
                                val lastPath = fragment.pathStack[fragment.pathStack.size - 1]
                                fragment.navigateTo(lastPath)
                            }
                        } else {
                            // An empty path stack switches to a new DownloadFragment.
                            fragment.mActivity.showFragment(DownloadFragment())
                        }
                    }
                }
            }

            FileAccessActivity.FragmentType.DOWNLOAD -> {
                activity.getDownloadFragment()?.navigateUp()
            }

            else -> {
                // Any other fragment type closes the activity.
                activity.finish()
            }
        }
    }
}
