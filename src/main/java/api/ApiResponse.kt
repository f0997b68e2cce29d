package api

/** network.ApiResponse is the same name, imported from here. */
typealias ApiResponse = com.fennetra.viewer.utils.retrofit.APIResponse
