/*
 * Holds the FAQ's "item" list, and both the list and its entries may be null.
 */
package com.fennetra.viewer.settings.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class Tree(

	@JsonFieldName("item")
	val item: List<Item?>? = null
)
