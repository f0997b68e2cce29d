/*
 * Maps schedule session kinds to their human-readable label strings in value.
 */
package source.home.utils

enum class ScheduleSessionType(val value: String) {
    REMOTE_SESSION("Remote Session"),
    FILE_TRANSFER("File Transfer"),
    COMMAND_LINE("Command Line Session"),
    COMMENTS("Comments Session")
}
