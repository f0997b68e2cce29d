/*
 * Gson fills the status, code and Message of an access-list JSON response into this model.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON stays null.
 */
data class AccessListResponseModel(

	@field:SerializedName("status")
	var status: String?,

	@field:SerializedName("code")
	var code: Int?,

	@field:SerializedName("message")
	var message: Message?

)
