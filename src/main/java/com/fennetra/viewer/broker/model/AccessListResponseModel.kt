/*
 * Gson fills the nullable status, code and message fields from the matching JSON keys.
 */
package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName as b_2

data class AccessListResponseModel(

	@field:b_2("status")
	var status: String?,

	@field:b_2("code")
	var code: Int?,

	@field:b_2("message")
	var message: Message?

)
