/*
 * Lists the states a transfer's progress can be in, from shown to failed.
 */
package com.fennetra.viewer.fileaccess.model

enum class ProgressStatus {
    VISIBLE,
    GONE,
    PENDING,
    COMPLETE,
    CANCEL,
    FAILED
}
