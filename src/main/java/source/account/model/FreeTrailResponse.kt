/*
 * Gson envelope carrying status, code and the trial data, which arrives under the JSON key
 * "message".
 */
package source.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class FreeTrailResponse (
		@JsonFieldName("status" ) var status : String?,
		@JsonFieldName("code" ) var code : String?,
		@JsonFieldName("message" ) var freeTrailData : FreeTrailData?
)
