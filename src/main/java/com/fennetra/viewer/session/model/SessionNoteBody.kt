package com.fennetra.viewer.session.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName carries the snake_case key, so keep it when renaming a property.
 */
data class SessionNoteBody(
    @field:SerializedName("token")
    val token: String?,
    @field:SerializedName("proxy_topic")
    val proxyTopic: String?,
    @field:SerializedName("session_id")
    val sessionID: String?,
    @field:SerializedName("connection_id")
    val connectionID: String?,
    @field:SerializedName("note_text")
    val noteText: String?
)
