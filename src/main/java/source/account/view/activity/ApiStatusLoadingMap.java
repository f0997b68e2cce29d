/*
 * Fills, at class load, an int array indexed by APIResponse.Status ordinal with 1 for SUCCESS, 2
 * for ERROR, 3 for EXCEPTION and 4 for LOADING; unlisted constants read 0.
 */
package source.account.view.activity;

import com.fennetra.viewer.utils.retrofit.APIResponse;

// Ordinal lookup table for switches over APIResponse.Status
public abstract class ApiStatusLoadingMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Length follows values(), so any ordinal indexes safely.
        int[] is = new int[APIResponse.Status.values().length];
        // A NoSuchFieldError for one constant is ignored and only leaves that slot 0, so the class
        // still loads.
        try {
            is[APIResponse.Status.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[APIResponse.Status.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[APIResponse.Status.EXCEPTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[APIResponse.Status.LOADING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
