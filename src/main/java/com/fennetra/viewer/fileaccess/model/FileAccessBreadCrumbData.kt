package com.fennetra.viewer.fileaccess.model

/**
 * Data class, so two breadcrumbs are equal only when both folderName and filePath match.
 */
data class FileAccessBreadCrumbData(
    var folderName: String,
    var filePath: String
)
