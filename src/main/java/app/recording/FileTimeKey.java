/*
 * Supplies a File's last-modified time as a sort key; any argument that is not a File throws
 * ClassCastException.
 */
package app.recording;

import java.io.File;

public final class FileTimeKey implements java.util.function.ToLongFunction {
    @Override // java.util.function.ToLongFunction
    public final long applyAsLong(Object obj) {
        return ((File) obj).lastModified();
    }
}
