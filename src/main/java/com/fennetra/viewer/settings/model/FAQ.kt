/*
 * Gson model for a FAQ document whose root field tree holds the items.
 */
package com.fennetra.viewer.settings.model

import com.google.gson.annotations.SerializedName

data class FAQ(

	@SerializedName("tree")
	val tree: Tree? = null
)
