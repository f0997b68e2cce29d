/*
 * Gson-mapped sign-in payload; a missing dc key leaves an empty DataCenter list rather than null.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

data class SignInMessage(

	@SerializedName("provider_login_page_redirect_url")
	var providerLoginPageRedirectUrl: String? = null,

	@SerializedName("token")
	var token: String? = null,

	@SerializedName("dc")
	var dc: ArrayList<DataCenter> = ArrayList()
)
