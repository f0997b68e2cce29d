/*
 * Holds four lookup tables, one per SessionActivity enum (BottomBarDialogType, SavePreferenceType,
 * DialogType and WhiteBoardState), each indexed by a constant's ordinal and yielding a case number
 * that starts at 1. All four are filled in the static block when the class is first initialised. A
 * switch over one of these enums reads the entry for its value and jumps on that number, so the
 * case numbering follows the constant names rather than declaration order. A lookup that returns 0
 * means the constant was not given a case here.
 */
package com.fennetra.viewer.session.view.activity;

public abstract class SessionActivitySwitchMap {
    /**
     * Bottom bar dialog table: sixteen constants, CONNECTION through RUN_IN_BACKGROUND_OPTIONS,
     * receive 1 to 16 in the order the block assigns them.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[SessionActivity.BottomBarDialogType.values().length];
    /**
     * Preference table: fourteen SavePreferenceType constants get 1 to 14, from BLANK_HOST_SCREEN
     * to REMOTE_TO_LOCAL_COPY_PASTE.
     */
    public static final int[] $EnumSwitchMapping$1 = new int[SessionActivity.SavePreferenceType.values().length];
    /**
     * Dialog table: ten DialogType constants get 1 to 10, starting at END_SESSION.
     */
    public static final int[] $EnumSwitchMapping$2 = new int[SessionActivity.DialogType.values().length];
    /**
     * Whiteboard table: only ORIENTATION_CHANGE (1) and RESET_AND_CLOSE (2) are assigned.
     */
    public static final int[] $EnumSwitchMapping$3 = new int[SessionActivity.WhiteBoardState.values().length];

    static {
        // Every assignment sits in its own try. A NoSuchFieldError, raised when the loaded enum
        // lacks the named constant, skips only that entry and leaves its slot at 0 while the rest
        // still fill.
        try {
            // Example: if CONNECTION had ordinal 0, slot 0 becomes 1, and a switch reading the
            // entry at CONNECTION.ordinal() lands on case 1.
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.CONNECTION.ordinal()] = 1;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.DISPLAY.ordinal()] = 2;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.ACTIONS.ordinal()] = 3;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.RESTART_OPTIONS.ordinal()] = 4;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.LOCK_OPTIONS.ordinal()] = 5;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.RECORD_NOW.ordinal()] = 6;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.SESSION_INFO.ordinal()] = 7;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.CONNECTION_INFO.ordinal()] = 8;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.PRIVACY_FEATURES.ordinal()] = 9;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.TOUCH_MODE.ordinal()] = 10;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.MOUSE_MODE.ordinal()] = 11;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.QUALITY.ordinal()] = 12;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.RESOLUTION.ordinal()] = 13;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.LAYOUT_CONTROL.ordinal()] = 14;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.LABEL_CLIPBOARD_SYNC.ordinal()] = 15;
        } catch (NoSuchFieldError exception) {
        }
        try {
            // RUN_IN_BACKGROUND_OPTIONS takes the highest number, 16, in the first table.
            $EnumSwitchMapping$0[SessionActivity.BottomBarDialogType.RUN_IN_BACKGROUND_OPTIONS.ordinal()] = 16;
        } catch (NoSuchFieldError exception) {
        }
        // The second table starts here, and its numbering restarts at 1 because each array is
        // separate and indexed by a different enum's ordinals.
        try {
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.BLANK_HOST_SCREEN.ordinal()] = 1;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.BLOCK_REMOTE_INPUT.ordinal()] = 2;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.RESTART.ordinal()] = 3;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.DISABLE_SESSION_RECORDING.ordinal()] = 4;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.DISABLE_REMOTE_PRINT.ordinal()] = 5;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.AUTO_KEYBOARD_POP_UP.ordinal()] = 6;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.VIEW_ONLY_ENABLE.ordinal()] = 7;
        } catch (NoSuchFieldError exception) {
        }
        try {
            // This RESOLUTION is the SavePreferenceType constant and gets 8, regardless of the
            // BottomBarDialogType constant of the same name, which holds 13 in the first table.
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.RESOLUTION.ordinal()] = 8;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.MONITOR.ordinal()] = 9;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.REMOTE_SOUND.ordinal()] = 10;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.REDIRECT_MIC_SOUND.ordinal()] = 11;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.LOCK_ON_SESSION_END.ordinal()] = 12;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.LOCAL_TO_REMOTE_COPY_PASTE.ordinal()] = 13;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$1[SessionActivity.SavePreferenceType.REMOTE_TO_LOCAL_COPY_PASTE.ordinal()] = 14;
        } catch (NoSuchFieldError exception) {
        }
        // The third table begins here. STORAGE_PERMISSION, OPEN_SETTINGS and SPECIAL_ACCESS below
        // belong to SessionActivity.DialogType, so their numbers (5, 6 and 7) are unrelated to the
        // same-named constants in CommandUtilityActivity.DialogType.
        try {
            $EnumSwitchMapping$2[SessionActivity.DialogType.END_SESSION.ordinal()] = 1;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$2[SessionActivity.DialogType.MOUSE_BUTTON.ordinal()] = 2;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$2[SessionActivity.DialogType.AUTO_LOGIN.ordinal()] = 3;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$2[SessionActivity.DialogType.VIEW_ONLY_MODE.ordinal()] = 4;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$2[SessionActivity.DialogType.STORAGE_PERMISSION.ordinal()] = 5;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$2[SessionActivity.DialogType.OPEN_SETTINGS.ordinal()] = 6;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$2[SessionActivity.DialogType.SPECIAL_ACCESS.ordinal()] = 7;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$2[SessionActivity.DialogType.ENABLE_PIP_PERMISSION.ordinal()] = 8;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$2[SessionActivity.DialogType.REDIRECT_MIC_INPUT_PERMISSION.ordinal()] = 9;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$2[SessionActivity.DialogType.VIEW_MODE_ACTIONS.ordinal()] = 10;
        } catch (NoSuchFieldError exception) {
        }
        // In this last table there are only two entries, so any other WhiteBoardState constant
        // reads 0 and matches no numbered case.
        try {
            $EnumSwitchMapping$3[SessionActivity.WhiteBoardState.ORIENTATION_CHANGE.ordinal()] = 1;
        } catch (NoSuchFieldError exception) {
        }
        try {
            // The index stays within bounds whatever the ordinal, since the array was sized from
            // WhiteBoardState.values().length.
            $EnumSwitchMapping$3[SessionActivity.WhiteBoardState.RESET_AND_CLOSE.ordinal()] = 2;
        } catch (NoSuchFieldError exception) {
        }
    }
}
