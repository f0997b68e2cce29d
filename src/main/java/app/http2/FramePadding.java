package app.http2;

import java.io.IOException;

public abstract class FramePadding {
    /**
     * Returns the length left after padding. For example, length 10 with flag 8 and padding 3
     * gives 10 - 1 - 3 = 6. Padding above the remaining length throws.
     */
    public static int stripPadding(int i, int i2, int i3) throws IOException {
        // With flag 0x8 set, one byte of the length holds the padding length
        if ((i2 & 8) != 0) {
            i--;
        }
        if (i3 <= i) {
            return i - i3;
        }
        StringBuilder sb = new StringBuilder("PROTOCOL_ERROR padding ");
        sb.append(i3);
        sb.append(" > remaining length ");
        sb.append(i);
        throw new IOException(sb.toString());
    }
}
