/*
 * One FAQ entry, mapped from the "_question" and "_answer" JSON keys.
 */
package com.fennetra.viewer.settings.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class Item(

	@JsonFieldName("_question")
	val question: String? = null,

	@JsonFieldName("_answer")
	val answer: String? = null
)
