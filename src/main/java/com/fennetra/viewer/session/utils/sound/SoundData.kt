package com.fennetra.viewer.session.utils.sound

/**
 * ByteArray uses identity equality, so equals and hashCode compare data by reference, not by
 * content.
 */
data class SoundData(var pts: Long = 0, var data: ByteArray? = null)
