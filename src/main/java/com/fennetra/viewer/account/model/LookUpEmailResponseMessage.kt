/*
 * Carries two nullable flags read from the sso_user and email_exist keys of a JSON message.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class LookUpEmailResponseMessage(

	@JsonFieldName("sso_user")
	var ssoUser: Boolean? = null,

	@JsonFieldName("email_exist")
	var emailExist: Boolean? = null
)
