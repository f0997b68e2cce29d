/*
 * Maps the backup, user type, parent and settings JSON keys to fields, and gives both settings
 * objects new instances as defaults.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that keeps these defaults
 * for absent keys, while an explicit JSON null still overwrites them.
 */
data class Message(

	@JsonFieldName("is_backup_user_registered")
	var isBackupUserRegistered: Boolean? = null,

	@JsonFieldName("userPreferences")
	var userPreferences: UserPreferences? = UserPreferences(),

	@JsonFieldName("user_type_info")
	var userTypeInfo: String? = null,

	@JsonFieldName("userComputerSettings")
	var userComputerSettings: UserComputerSettings? = UserComputerSettings(),

	@JsonFieldName("is_backup_plan_activated")
	var isBackupPlanActivated: Boolean? = null,

	@JsonFieldName("parent_pt")
	val parentPt: String? = null
)
