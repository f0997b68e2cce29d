/*
 * Maps a user's preference JSON through Gson, where the three flags are read-only nullable
 * Booleans and compPref alone is a mutable String.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class UserPreferences(
    @JsonFieldName("is_admin") val isAdmin: Boolean? = null,
    @JsonFieldName("sso_flag") val ssoFlag: Boolean? = null,
    @JsonFieldName("delete_computer") val deleteComputer: Boolean? = null,
    @JsonFieldName("comp_pref") var compPref: String? = null,
)
