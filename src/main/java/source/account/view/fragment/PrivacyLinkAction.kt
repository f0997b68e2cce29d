/*
 * Function0 that, when invoked, makes the given SignUpFragment show its message for the privacy
 * policy address.
 */
package source.account.view.fragment

internal class PrivacyLinkAction(private val receiver: SignUpFragment) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        return openPrivacyPolicyPage()
    }

    private fun openPrivacyPolicyPage() {
        receiver.showMessage("https://www.company.example/privacy_policy")
    }
}
