/*
 * Gson root of the FAQ JSON, whose "tree" field holds the items.
 */
package com.fennetra.viewer.settings.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class FAQ(

	@JsonFieldName("tree")
	val tree: Tree? = null
)
