/*
 * Gson model for one FAQ entry; both question and answer may be null.
 */
package com.fennetra.viewer.settings.model

import com.google.gson.annotations.SerializedName

data class Item(

	@SerializedName("_question")
	val question: String? = null,

	@SerializedName("_answer")
	val answer: String? = null
)
