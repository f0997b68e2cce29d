/*
 * One breadcrumb entry: a folder's display name and its path.
 */
package com.fennetra.viewer.filetransfer.model

data class FTBreadcrumbData(
    var mFolderName: String,
    var mFilePath: String
)
