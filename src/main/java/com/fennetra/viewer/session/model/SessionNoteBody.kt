/*
 * Gson-mapped session note: token, proxy topic, session and connection IDs, and text, all
 * nullable.
 */
package com.fennetra.viewer.session.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class SessionNoteBody(
    @field:JsonFieldName("token")
    val token: String?,
    @field:JsonFieldName("proxy_topic")
    val proxyTopic: String?,
    @field:JsonFieldName("session_id")
    val sessionID: String?,
    @field:JsonFieldName("connection_id")
    val connectionID: String?,
    @field:JsonFieldName("note_text")
    val noteText: String?
)
