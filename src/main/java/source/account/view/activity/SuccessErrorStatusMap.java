/*
 * Maps only SUCCESS to 1 and ERROR to 2 by APIResponse.Status ordinal; EXCEPTION, LOADING and any
 * other status keep 0, matching no numbered case in a switch that uses this table.
 */
package source.account.view.activity;

import com.fennetra.viewer.utils.retrofit.APIResponse;

// Ordinal lookup table for switches over APIResponse.Status
public abstract class SuccessErrorStatusMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[APIResponse.Status.values().length];
        // A NoSuchFieldError leaves that slot 0 instead of stopping class loading.
        try {
            is[APIResponse.Status.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[APIResponse.Status.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
