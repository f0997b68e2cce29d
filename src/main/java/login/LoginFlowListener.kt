package login

import com.fennetra.viewer.account.model.LoginMessage

/**
 * Outcomes of the sign-in steps, reported by LoginBaseActivity, its observers and the public-IP
 * and alert callbacks to the screen that runs the flow.
 */
interface LoginFlowListener {
    fun onLoginSuccess()

    fun onTwoFactorRequired(loginMessage: LoginMessage)

    /** The server asks for the account password, for example after a Google sign-in. */
    fun onPasswordRequired(loginMessage: LoginMessage?) {}

    fun onSignupCancelled() {}

    /** The user agreed to the consent screen; consentToken is the token the server sent with it. */
    fun onConsentAgreed(consentToken: String?)

    fun onConsentCancelled()

    fun onLoginComplete(loginMessage: LoginMessage) {}

    /** The public IP of this device, after the server reported "IP blocked"; "" when unknown. */
    fun onPublicIpReceived(ipAddress: String?)

    /** The user confirmed one of the sign-in alerts (trusted device, sub user 2FA, trial). */
    fun onConfirmed()
}
