/*
 * Groups a data class, a resource class and a Transcoder; all three fields are final and set once
 * by the constructor.
 */
package registry;

import codec.Transcoder;

public final class TranscoderEntry {

    public final Class dataClass;
    public final Class resourceClass;
    public final Transcoder transcoder;

    public TranscoderEntry(Class dataClass, Class resourceClass, Transcoder transcoder) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.transcoder = transcoder;
    }

}
