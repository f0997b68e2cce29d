/*
 * Gson envelope holding status text, an integer code that defaults to 0, and a nested
 * RemoveHostMachine under message.
 */
package source.home.model

import com.google.gson.annotations.SerializedName

data class RemoveHostMachineResponse(
    @SerializedName("status") var status: String? = null,
    @SerializedName("code") var code: Int = 0,
    @SerializedName("message") var message: RemoveHostMachine? = null
)
