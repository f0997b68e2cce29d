package com.fennetra.viewer.session.utils.socket

class SessionSocket {
    /**
     * One state for each field of the session stream the reader may be waiting on, from the
     * handshake through the individual message types.
     */
    private enum class SocketRequest {
        INIT_CONNECTION, VERSION_MSG, WRITE_AUTH_SCHEME,
        READ_DESKTOP_NAME_LENGTH, READ_DESKTOP_NAME, MULTIPLE_MONITOR_DATA1, MULTIPLE_MONITOR_DATA2,
        MULTIPLE_MONITOR_DATA3, MULTIPLE_MONITOR_DATA4, READ_SCREEN_DIMENSION, MSG_TYPE, FRAME,
        DEFAULT, CHAT, SESSION_ALIVE, COPY_PASTE_H2V, REMOTE_CURSOR,
        MULTIPLE_WRONG_KEY_ATTEMPT, ALLOW_DENY_VALIDATION, ADD_OR_REMOVE_MONITOR,
        HOST_RESOLUTION_CHANGE, PROTOCOL_ERROR, LOCK_SCREEN, GET_MONITOR_NAMES_LIST,
        REMOTE_INPUT, BLANK_HOST, LOCK_ON_SESSION_END_MSG, HOST_LOCK_STATUS,
        SESSION_ID_LENGTH, SESSION_ID_DATA, GET_MONITOR_NAMES_ALL_MONITOR, UAC_CLOSE_VIEWER_CONN,
        UDP_PAIR_INFO, UDP_PAIR_INFO_LENGTH, HD_SESSION_RECORDING, H265SUPPORT,MIC_SOUND_STATE,
            REMOTE_SOUND_STATE
    }


    /**
     * Nested states used while reading the payload of a frame or other message.
     */
    private enum class FrameDataRequest {
        AV_PACKET_LENGTH, FRAME_LENGTH, FRAME_DATA, COPY_PASTE_LENGTH, DATA_LENGTH,
        CHAT_DATA_LENGTH, CHAT_DATA, SESSION_ALIVE_LENGTH, MONITOR_COUNT_LENGTH,
        MONITOR_COUNT_DATA, MONITOR_NAMES_ALL_MONITOR_LENGTH, MONITOR_NAMES_ALL_MONITOR_DATA, MONITOR_NAMES_LENGTH,
        MONITOR_NAMES_DATA
    }

    /**
     * States for reading a remote cursor message.
     */
    private enum class RemoteCursorRequest {
        CURSOR_STRUCT, CURSOR_DATA
    }

    /**
     * States for reading a host screen lock message.
     */
    private enum class HostScreenLockRequest {
        LOCK_STATE, WIN_AUTH_STATE, USER_NAME_LENGTH, READ_USER_NAME
    }
}
