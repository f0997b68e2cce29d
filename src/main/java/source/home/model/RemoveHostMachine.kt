/*
 * Gson maps an integer message and desc text; absent keys stay null.
 */
package source.home.model

import com.google.gson.annotations.SerializedName

data class RemoveHostMachine(
    @SerializedName("message") var message: Int? = null,
    @SerializedName("desc") var desc: String? = null
)
