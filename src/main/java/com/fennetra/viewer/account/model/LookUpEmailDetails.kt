/*
 * Holds two nullable flags read from sso_user and email_exist, each null when its key is absent or
 * null.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class LookUpEmailDetails(
    @field:JsonFieldName("sso_user")
    var ssoUser: Boolean? = null,
    @field:JsonFieldName("email_exist")
    var emailExist: Boolean? = null
)
