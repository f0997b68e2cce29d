/*
 * Gson-mapped lookup result; each flag stays null when its JSON key is absent.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

data class LookUpEmailResponseMessage(

	@SerializedName("sso_user")
	var ssoUser: Boolean? = null,

	@SerializedName("email_exist")
	var emailExist: Boolean? = null
)
