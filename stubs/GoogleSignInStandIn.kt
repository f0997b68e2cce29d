// Stand-in for Google sign-in: the account picker that Play services shows for the app's sign-in
// intent (GoogleSignInClient.signInIntent), and Google's check of the ID tokens it issues, which
// the account-service stand-in asks through [GoogleSignInStandIn.emailOf].
package stubs

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration
import com.google.android.gms.common.api.Status
import java.security.SecureRandom

/** The Google accounts on the device are [accounts] (emails). */
class GoogleSignInStandIn(private val accounts: List<String>) {
    private val random = SecureRandom()
    private val issued = HashMap<String, String>()

    /**
     * What the picker started by [signInIntent] returns (as result code and data) when the user
     * picks [email]: the account, with an ID token for the app's server when the options ask for one.
     */
    @Synchronized
    fun pick(signInIntent: Intent, email: String): Pair<Int, Intent> {
        require(email in accounts) { "No Google account $email on this device" }
        val config = signInIntent.getBundleExtra("config")!!
        config.classLoader = SignInConfiguration::class.java.classLoader
        val options = config.getParcelable<SignInConfiguration>("config")!!.zba()
        val idToken = if (options.isIdTokenRequested && options.serverClientId != null) {
            ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }.also { issued[it] = email }
        } else null
        val account = GoogleSignInAccount.zaa(
            "g-" + email.hashCode().toUInt(), idToken, email, email.substringBefore('@'), null, null, null,
            System.currentTimeMillis() / 1000 + 3600, "g-" + email.hashCode().toUInt(), HashSet(options.scopes),
        )
        return Activity.RESULT_OK to Intent()
            .putExtra("googleSignInAccount", account)
            .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
    }

    /** What the picker returns when the user backs out of it. */
    fun cancel(): Pair<Int, Intent> =
        Activity.RESULT_CANCELED to Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED))

    /** Google's check of an ID token: the account's email, or null for a token it never issued. */
    @Synchronized
    fun emailOf(idToken: String?): String? = issued[idToken ?: ""]
}
