/*
 * Gson reads a reply into status and code, and reads the JSON "message" object as FreeTrailData.
 */
package source.account.model

import com.google.gson.annotations.SerializedName

data class FreeTrailResponse (
		@SerializedName("status" ) var status : String?,
		@SerializedName("code" ) var code : String?,
		@SerializedName("message" ) var freeTrailData : FreeTrailData?
)
