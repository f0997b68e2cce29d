/*
 * Holds one shared constant built only from Object.class types, plus two holders per instance: an
 * EntryList and an AtomicReference that starts out null.
 */
package registry;

import app.collections.EntryList;
import com.bumptech.glide.load.engine.l_2;
import com.bumptech.glide.load.engine.y_2;
import loading.LoadOptions;

import java.util.concurrent.atomic.AtomicReference;

public final class DecodeRegistry {

    /**
     * Both the outer object and its single inner element take Object.class for every type argument
     * and null as their last argument. The inner one also takes an empty list and LoadOptions(0).
     */
    public static final y_2 EMPTY_PATH =
            new y_2(
                    Object.class,
                    Object.class,
                    Object.class,
                    java.util.Collections.singletonList(
                            new l_2(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    java.util.Collections.emptyList(),
                                    new LoadOptions(0),
                                    null)),
                    null);

    public final EntryList entries = new EntryList();

    public final AtomicReference pending = new AtomicReference();

}
