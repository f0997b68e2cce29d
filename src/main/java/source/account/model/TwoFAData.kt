/*
 * Carries encrypted and plain credentials, masked contact details and a type, and only
 * encryptedUserName has no default.
 */
package source.account.model

data class TwoFAData(
    val encryptedUserName: String,
    val encryptedPassword: String = "",
    var maskedEmail: String = "",
    var maskedPhoneNumber: String = "",
    val type: String = "",
    val isSSOLogin: Boolean = false,
    val userName: String = "",
    val password: String = "",
    val appPassword: String = ""
)
