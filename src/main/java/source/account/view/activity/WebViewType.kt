package source.account.view.activity

/**
 * enum which denotes the type of web view activity for SSO flow and sign in flow
 */
enum class WebViewType {
    /**
     * Only the exact extra value "sso" selects SSO; any other value means SIGN_IN.
     */
    SSO,
    SIGN_IN
}
