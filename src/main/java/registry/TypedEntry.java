/*
 * Pairs a data class with an Encoder in two final fields set by the constructor.
 */
package registry;

import codec.Encoder;

public final class TypedEntry {

    public final Class dataClass;
    public final Encoder encoder;

    public TypedEntry(Class dataClass, Encoder encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }

}
