package com.fennetra.viewer;

/** Data-binding variable ids, as the bindings' setVariable methods number them. */
public final class BR {
    /** ImageTileBinding's selected state. */
    public static final int isSelected = 4;

    /** ImageTileBinding's image. */
    public static final int drawable = 12;

    private BR() {
    }
}
