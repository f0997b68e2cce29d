/*
 * Gson fills these nullable fields from the result, desc and error_code keys of a JSON reply.
 */
package com.fennetra.viewer.session.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class SessionSocketData(
    @JsonFieldName("result")
    var result: String?,
    @JsonFieldName("desc")
    var desc: String?,
    @JsonFieldName("error_code")
    var errorCode: String?
)
