/*
 * Builds a lookup table from SoundSocket.SoundRequest ordinals to case numbers 1 to 3, so a switch
 * can read the entry at a request's ordinal and branch on the stored number.
 */
package com.fennetra.viewer.session.utils.sound;

public abstract class SoundRequestSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[SoundSocket.SoundRequest.values().length];

    static {
        try {
            $EnumSwitchMapping$0[SoundSocket.SoundRequest.MSG_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SoundSocket.SoundRequest.STRUCT.ordinal()] = 2;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SoundSocket.SoundRequest.DATA.ordinal()] = 3;
        } catch (NoSuchFieldError exception) {
        }
    }
}
