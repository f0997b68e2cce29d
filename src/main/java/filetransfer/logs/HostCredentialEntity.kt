package filetransfer.logs

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The saved credentials of one host, found by its machine id. The user name, password and personal
 * key are stored Base64-encoded. winAuth marks a host whose saved user name and password are used
 * instead of the personal key.
 */
@Entity(tableName = "host_credential")
class HostCredentialEntity {
    @PrimaryKey
    @JvmField
    var machineId: String? = null

    @JvmField
    var encodedUserName: String? = null

    @JvmField
    var encodedPassword: String? = null

    @JvmField
    var encodedKey: String? = null

    @JvmField
    var winAuth: Boolean? = null
}
