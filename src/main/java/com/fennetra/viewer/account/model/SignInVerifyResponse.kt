package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

/*sign in verify data class*/

data class SignInVerifyResponse(

	@SerializedName("status")
	var status: String? = null,

	@SerializedName("code")
	var code: Int? = null,

	@SerializedName("message")
	var message: SignInMessage? = null
)
