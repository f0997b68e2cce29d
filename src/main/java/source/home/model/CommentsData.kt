/*
 * Mutable comment record; all four fields are strings that default to empty.
 */
package source.home.model

data class CommentsData(var commentPerson: String = "",
                        var commentText: String = "",
                        var commentTime: String = "",
var commentProxyTopic:String= ""
)
