package filetransfer.logs

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The saved credentials of one host, found by its machine id. The user name, password and personal
 * key are stored Base64-encoded. winAuth marks a host whose saved user name and password are used
 * instead of the personal key. The row also keeps the last file-transfer path and the folders the
 * file screens reopen.
 */
@Entity(tableName = "host_machine_data")
class HostCredentialEntity {
    @PrimaryKey
    @JvmField
    var machineId: String? = null

    @JvmField
    var authUserName: String? = null

    @JvmField
    var authPassword: String? = null

    /** [authUserName] and [authPassword], as other callers name them. */
    var encodedUserName: String?
        get() = authUserName
        set(value) {
            authUserName = value
        }
    var encodedPassword: String?
        get() = authPassword
        set(value) {
            authPassword = value
        }

    /** The saved user name and password (Base64), as the host menu reads them. */
    val username: String? get() = encodedUserName
    val password: String? get() = encodedPassword

    @JvmField
    var authKey: String? = null

    @JvmField
    var userAuthEnabled: Boolean? = null

    /** [authKey] and [userAuthEnabled], as other callers name them. */
    var encodedKey: String?
        get() = authKey
        set(value) {
            authKey = value
        }
    var winAuth: Boolean?
        get() = userAuthEnabled
        set(value) {
            userAuthEnabled = value
        }

    @JvmField
    var lastSessionId: String? = null

    @JvmField
    var recentPath: String? = null

    @JvmField
    var ftRemotePath: String? = null

    /** The saved personal key, Base64-encoded: the same column as encodedKey. */
    var hostKey: String?
        get() = encodedKey
        set(value) {
            encodedKey = value
        }

    /** The second saved credential beside the password, as the host menu names it: the personal key. */
    val domain: String? get() = encodedKey
}
