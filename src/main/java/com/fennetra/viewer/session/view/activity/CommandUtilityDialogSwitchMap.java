/*
 * Turns the ordinals of five CommandUtilityActivity.DialogType constants into case numbers 1 to 5,
 * so a switch can branch on fixed numbers rather than on ordinals that move when constants are
 * reordered.
 */
package com.fennetra.viewer.session.view.activity;

public abstract class CommandUtilityDialogSwitchMap {
    /**
     * Sized from values().length, so every ordinal is a valid index, and unlisted constants read
     * 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[CommandUtilityActivity.DialogType.values().length];

    static {
        try {
            $EnumSwitchMapping$0[CommandUtilityActivity.DialogType.EXIT_CMD.ordinal()] = 1;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[CommandUtilityActivity.DialogType.SPECIAL_ACCESS.ordinal()] = 2;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[CommandUtilityActivity.DialogType.STORAGE_PERMISSION.ordinal()] = 3;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[CommandUtilityActivity.DialogType.OPEN_SETTINGS.ordinal()] = 4;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[CommandUtilityActivity.DialogType.CANCEL_CONNECTION.ordinal()] = 5;
        } catch (NoSuchFieldError exception) {
        }
    }
}
