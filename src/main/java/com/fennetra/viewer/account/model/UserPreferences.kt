package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * The flags are nullable, so an absent key stays null, distinct from false.
 */
data class UserPreferences(
    @JsonFieldName("is_admin") var isAdmin: Boolean? = null,
    @JsonFieldName("sso_flag") var ssoFlag: Boolean? = null,
    @JsonFieldName("delete_computer") var deleteComputer: Boolean? = null,
    @JsonFieldName("comp_pref") var compPref: String? = null,
)
