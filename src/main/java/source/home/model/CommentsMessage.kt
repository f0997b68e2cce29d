/*
 * Gson-mapped note entry whose snake_case JSON keys, such as note_owner_firstName, land on
 * camelCase properties; all string fields default to empty.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as b_2

data class CommentsMessage(
    @b_2("note_id")
    var noteId : String ="",
    @b_2("note_desc")
    var noteDesc : String ="",
    @b_2("note_date")
    var noteDate : String ="",
    @b_2("note_owner_firstName")
    var noteOwnerFirstName : String ="",
    @b_2("note_owner_lastName")
    var noteOwnerLastName : String ="",
    @b_2("note_owner_proxy_topic")
    var noteOwnerProxyTopic : String ="",

    @b_2("isSuperAdmin")
    var isSuperAdmin:Int

)
