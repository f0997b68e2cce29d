/*
 * Eight plain constants with no fields or methods; their ordinals follow declaration order, with
 * DEFAULT last.
 */
package com.fennetra.viewer.session.utils.socket;

public enum RemotePrintSocket$PrintRequest {

    FILE_NAME_LENGTH,
    FILE_NAME,
    FILE_SIZE,
    LMD_LENGTH,
    LMD,
    CHUNK_LENGTH,
    CHUNK_DATA,
    DEFAULT;
}
