/*
 * Gson maps a comments reply onto this class: status, code and the notes under "message". The
 * notes list starts empty when the class is built in Kotlin code.
 */
package source.home.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class CommentsResponse(
    @SerializedName("status")
    var status : String? = null,
    @SerializedName("code")
    var code : Int? = null,
    @SerializedName("message")
    var message : ArrayList<CommentsMessage> = arrayListOf()
)
