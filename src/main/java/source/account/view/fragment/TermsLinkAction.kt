/*
 * Function0 that, when invoked, passes the terms address to the SignUpFragment's showMessage.
 */
package source.account.view.fragment

internal class TermsLinkAction(private val receiver: SignUpFragment) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        return openTermsPage()
    }

    private fun openTermsPage() {
        receiver.showMessage("https://www.company.example/terms")
    }
}
