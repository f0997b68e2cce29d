/*
 * Gson-mapped body pairing a nullable integer message with a nullable description string.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonFieldName

data class RemoveHostMachine(
    @JsonFieldName("message") var message: Int? = null,
    @JsonFieldName("desc") var desc: String? = null
)
