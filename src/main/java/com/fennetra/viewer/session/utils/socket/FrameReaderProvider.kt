/*
 * A function object that returns the shared FrameReader instance each time it is invoked.
 */
package com.fennetra.viewer.session.utils.socket

import com.fennetra.viewer.session.utils.FrameReader

internal object FrameReaderProvider : () -> FrameReader {
    override fun invoke(): FrameReader {
        return FrameReader.getInstance()
    }
}
