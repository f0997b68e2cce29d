/*
 * Maps each host login state to the string code carried in value.
 */
package source.home.utils

enum class HostLoggedInState(val value: String) {
    LOGGED_IN("0"),
    LOCKED("1"),
    SIGNED_OUT("2")
}
