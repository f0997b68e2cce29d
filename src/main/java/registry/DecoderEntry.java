/*
 * Pairs a resource class with its Decoder; both fields are final and set once by the constructor.
 */
package registry;

import codec.Decoder;

public final class DecoderEntry {
    
    public final Class resourceClass;
    public final Decoder decoder;

    public DecoderEntry(Class resourceClass, Decoder decoder) {
        this.resourceClass = resourceClass;
        this.decoder = decoder;
    }

}
