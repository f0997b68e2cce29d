package com.fennetra.viewer.session.utils.sound

/**
 * Holds the AudioTrack that plays the host's sound ([target]) for the audio stream type given
 * (e.g. AudioManager.STREAM_MUSIC).
 */
class AudioTrackHolder(val streamType: Int) {
    var target: Any? = null
}
