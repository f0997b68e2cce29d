/*
 * Builds two ordinal-indexed tables at class load: TwoFAType SMS, EMAIL and GOOGLE_AUTHENTICATOR
 * map to 1, 2 and 3, and APIResponse.Status SUCCESS, ERROR and EXCEPTION map to 1, 2 and 3.
 * LOADING is left out and keeps 0, like any unlisted constant.
 */
package source.account.view.activity;

import com.fennetra.viewer.utils.retrofit.APIResponse;

// Ordinal lookup tables for switches over TwoFAType and APIResponse.Status
public abstract class TwoFaStatusMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] is = new int[TwoFactorAuthActivity.TwoFAType.values().length];
        // Each constant is guarded on its own, so one missing at run time leaves only its slot 0.
        try {
            is[TwoFactorAuthActivity.TwoFAType.SMS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[TwoFactorAuthActivity.TwoFAType.EMAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[TwoFactorAuthActivity.TwoFAType.GOOGLE_AUTHENTICATOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
        // The status table shares no entries with the TwoFAType table and is sized from
        // Status.values().
        int[] is1 = new int[APIResponse.Status.values().length];
        try {
            is1[APIResponse.Status.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[APIResponse.Status.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is1[APIResponse.Status.EXCEPTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = is1;
    }
}
