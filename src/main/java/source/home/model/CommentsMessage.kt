/*
 * Holds one note from a comments reply: its id, text, date, owner's first and last name and proxy
 * topic. Gson reads each field from the snake_case key in its annotation.
 */
package source.home.model

import com.google.gson.annotations.SerializedName

/**
 * Every string field has an empty default, but isSuperAdmin has none, so Kotlin callers must
 * always pass it.
 */
data class CommentsMessage(
    @SerializedName("note_id")
    var noteId : String ="",
    @SerializedName("note_desc")
    var noteDesc : String ="",
    @SerializedName("note_date")
    var noteDate : String ="",
    @SerializedName("note_owner_firstName")
    var noteOwnerFirstName : String ="",
    @SerializedName("note_owner_lastName")
    var noteOwnerLastName : String ="",
    @SerializedName("note_owner_proxy_topic")
    var noteOwnerProxyTopic : String ="",

    @SerializedName("isSuperAdmin")
    var isSuperAdmin:Int

)
