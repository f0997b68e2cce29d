/*
 * Gson-mapped response with a nullable status string, an integer code defaulting to zero, and an
 * optional Message.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as b_2

data class AttendedAccessData(

    @b_2("status")
    var status: String? = null,

    @b_2("code")
    var code: Int = 0,

    @b_2("message")
    var message: Message? = null
)
