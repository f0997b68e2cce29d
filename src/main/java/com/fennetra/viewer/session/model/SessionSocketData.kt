package com.fennetra.viewer.session.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps each property to its JSON key, e.g. errorCode to error_code.
 */
data class SessionSocketData(
    @SerializedName("result")
    var result: String?,
    @SerializedName("desc")
    var desc: String?,
    @SerializedName("error_code")
    var errorCode: String?
)
