/*
 * Gson model for the tree node, holding a nullable list of nullable items.
 */
package com.fennetra.viewer.settings.model

import com.google.gson.annotations.SerializedName

data class Tree(

	@SerializedName("item")
	val item: List<Item?>? = null
)
