/*
 * Lookup flags for whether an email exists and belongs to an SSO user; null when the key is
 * absent.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

data class LookUpEmailDetails(
    @field:SerializedName("sso_user")
    var ssoUser: Boolean? = null,
    @field:SerializedName("email_exist")
    var emailExist: Boolean? = null
)
