/*
 * Maps APIResponse.Status ordinals to fixed case numbers: SUCCESS to 1, ERROR to 2 and EXCEPTION
 * to 3, while any other constant keeps the array default of 0.
 */
package com.fennetra.viewer.session.view.activity;

import com.fennetra.viewer.utils.retrofit.APIResponse;

public abstract class ApiResponseStatusSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[APIResponse.Status.values().length];

    static {
        try {
            // If the enum has no such constant at run time, NoSuchFieldError is swallowed so the
            // later entries still fill.
            $EnumSwitchMapping$0[APIResponse.Status.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[APIResponse.Status.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError exception) {
        }
        try {
            $EnumSwitchMapping$0[APIResponse.Status.EXCEPTION.ordinal()] = 3;
        } catch (NoSuchFieldError exception) {
        }
    }
}
