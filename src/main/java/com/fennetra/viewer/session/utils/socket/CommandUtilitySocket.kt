/*
 * Declares only a private enum that names the read states of a command-line socket request.
 */
package com.fennetra.viewer.session.utils.socket

class CommandUtilitySocket {
    private enum class CommandLineSocketRequest {
        MSG_TYPE, AUTHENTICATION_DATA, VERSION_MSG_DATA, READ_COMMAND_DATA_LENGTH, READ_COMMAND_DATA
    }

}
