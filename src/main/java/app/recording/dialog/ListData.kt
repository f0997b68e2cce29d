/*
 * Holds one list row: main text, secondary text and integer id.
 */
package app.recording.dialog

data class ListData(
    val content: String,
    val subContent: String,
    val itemId: Int
) {
    val itemID: Int
        get() = itemId

    constructor(content: String, itemID: Int) : this(content, "", itemID)
}
