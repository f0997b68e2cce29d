/*
 * Gson-mapped account details; because every parameter has a default, Kotlin emits a no-arg
 * constructor, so userPreferences and userComputerSettings start as fresh instances when their
 * JSON keys are missing, while the rest stay null.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName

data class Message(

	@SerializedName("is_backup_user_registered")
	var isBackupUserRegistered: Boolean? = null,

	@SerializedName("userPreferences")
	var userPreferences: UserPreferences? = UserPreferences(),

	@SerializedName("user_type_info")
	var userTypeInfo: String? = null,

	@SerializedName("userComputerSettings")
	var userComputerSettings: UserComputerSettings? = UserComputerSettings(),

	@SerializedName("is_backup_plan_activated")
	var isBackupPlanActivated: Boolean? = null,

	@SerializedName("parent_pt")
	val parentPt: String? = null
)
