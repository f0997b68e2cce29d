/*
 * Declares three SoundRequest constants, MSG_TYPE, STRUCT and DATA, with ordinals 0 to 2.
 */
package com.fennetra.viewer.session.utils.sound

enum class SoundRequest {
    MSG_TYPE, STRUCT, DATA
}
