/*
 * Pairs two flags, isSameDevice and isFTFlow, in one immutable value.
 */
package com.fennetra.viewer.base.model

data class SameDeviceCheckData(
    val isSameDevice:Boolean,
    val isFTFlow:Boolean
)
