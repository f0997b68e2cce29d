/*
 * Names the retrofit APIResponse type ApiResult, as HomeActivity uses it.
 */
package result

typealias ApiResult = com.fennetra.viewer.utils.retrofit.APIResponse
