/*
 * Fills two ordinal-indexed int arrays when the class loads: the first maps WebViewType SSO and
 * SIGN_IN to 1 and 2, the second maps APIResponse.Status SUCCESS, ERROR, EXCEPTION and LOADING to
 * 1 through 4. Any constant not listed reads 0.
 */
package source.account.view.activity;

import com.fennetra.viewer.utils.retrofit.APIResponse;

// Ordinal lookup tables for switches over WebViewType and APIResponse.Status
public abstract class LoginWebViewStatusMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] is = new int[WebViewType.values().length];
        // A constant missing at run time only leaves its slot 0, because each NoSuchFieldError is
        // caught separately.
        try {
            is[WebViewType.SSO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[WebViewType.SIGN_IN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
        // The status table is independent of the first and sized from Status.values().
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
        try {
            is1[APIResponse.Status.LOADING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = is1;
    }
}
