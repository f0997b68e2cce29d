package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/*sign in verify data class*/

data class SignInVerifyResponse(

	@JsonFieldName("status")
	var status: String? = null,

	@JsonFieldName("code")
	var code: Int? = null,

	@JsonFieldName("message")
	var message: SignInMessage? = null
)
