/*
 * Gson fills this reply's status text, numeric code and Message object from same-named JSON keys.
 */
package source.home.model

import com.google.gson.annotations.SerializedName

data class AttendedAccessData(

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("code")
    var code: Int = 0,

    @SerializedName("message")
    var message: Message? = null
)
