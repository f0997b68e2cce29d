/*
 * Holds a redirect URL, a token and a list parsed from the dc key, which defaults to an empty list
 * rather than null.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class SignInMessage(

	@JsonFieldName("provider_login_page_redirect_url")
	var providerLoginPageRedirectUrl: String? = null,

	@JsonFieldName("token")
	var token: String? = null,

	@JsonFieldName("dc")
	var dc: ArrayList<DataCenter> = ArrayList()
)
