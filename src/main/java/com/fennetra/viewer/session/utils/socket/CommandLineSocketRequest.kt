package com.fennetra.viewer.session.utils.socket

/**
 * One constant for each field the command-line reader (CommandUtilitySocket) can be waiting on.
 */
enum class CommandLineSocketRequest {
    MSG_TYPE, AUTHENTICATION_DATA, VERSION_MSG_DATA, READ_COMMAND_DATA_LENGTH, READ_COMMAND_DATA
}
