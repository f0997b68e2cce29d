package app.recording.dialog

data class ListData(
    val content: String,
    val subContent: String,
    val itemId: Int
) {
    /**
     * Items built with this constructor get an empty subContent.
     */
    constructor(content: String, itemID: Int) : this(content, "", itemID)
}
