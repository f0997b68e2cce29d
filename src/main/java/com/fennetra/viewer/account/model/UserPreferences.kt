/*
 * Maps a JSON preferences object through Gson, binding each property to its SerializedName key.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

/**
 * The three flags are read-only nullable Booleans. Only compPref is a var, a nullable String that
 * can be reassigned.
 */
data class UserPreferences(
    @SerializedName("is_admin") val isAdmin: Boolean? = null,
    @SerializedName("sso_flag") val ssoFlag: Boolean? = null,
    @SerializedName("delete_computer") val deleteComputer: Boolean? = null,
    @SerializedName("comp_pref") var compPref: String? = null,
)
