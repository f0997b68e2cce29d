/*
 * Pairs an Int icon value with a content string, immutable once built.
 */
package source.home.model

data class NavigationDrawerData(
    val icon: Int,
    val content: String
)
