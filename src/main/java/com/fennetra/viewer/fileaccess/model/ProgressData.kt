/*
 * Tracks one file's progress and status, which start at 0 and PENDING unless given.
 */
package com.fennetra.viewer.fileaccess.model

data class ProgressData(
    var filePath : String,
    var progress: Int = 0,
    var status : ProgressStatus = ProgressStatus.PENDING,
    var fileName : String,
    var fileCount: Int = 0
)
