/*
 * Gson-mapped response wrapping a nullable status and code, and a list of CommentsMessage entries.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as b_2

import java.util.ArrayList

data class CommentsResponse(
    @b_2("status")
    var status : String? = null,
    @b_2("code")
    var code : Int? = null,
    @b_2("message")
    var message : ArrayList<CommentsMessage> = arrayListOf()
)
