/*
 * Base of the generated bindings: it owns the root view, fills a fresh layout's view slots and
 * schedules rebinds. A rebind request climbs the u links to the outermost binding, which posts one
 * runnable to the main looper. That runnable runs b(), so bindings execute only when d() reports
 * pending work. setRootTag marks a root with its binding, which is how mapBindings recognises
 * views another binding already owns.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.reflect.IncludedLayouts;

/**
 * The binding runtime. Bindings name its members two ways (a() and executeBindings(), d() and
 * hasPendingBindings(), f() and invalidateAll(), l() and setVariable()): each pair calls its other
 * half, and a binding overrides one half; {@code bridging} stops the pair when it overrides none.
 */
public abstract class ViewDataBinding extends b_2 {
    /** The root view. */
    public final View e;
    /** The binding that includes this one, if any. */
    public ViewDataBinding u;
    /**
     * One flag serves all four pairs. While a() runs an overriding executeBindings, a call it
     * makes into a pair the binding does not override also returns at once, false for the boolean
     * ones.
     */
    private boolean bridging;
    /**
     * Guarded by this binding's monitor. It is true from the post until the runnable starts, so
     * repeated requests in that window post only once.
     */
    private boolean pendingRebind;
    /**
     * The flag is cleared before binding, so a change made while b() runs posts a fresh rebind
     * instead of being dropped.
     */
    private final Runnable rebind = () -> {
        synchronized (this) {
            pendingRebind = false;
        }
        b();
    };

    /**
     * localFieldCount and component are accepted for the generated constructors but not kept.
     */
    protected ViewDataBinding(int localFieldCount, View root, Object component) {
        this.e = root;
    }

    public View getRoot() {
        return e;
    }

    public void a() {
        if (bridging) return;
        bridging = true;
        try { executeBindings(); } finally { bridging = false; }
    }

    protected void executeBindings() {
        if (bridging) return;
        bridging = true;
        try { a(); } finally { bridging = false; }
    }

    public boolean d() {
        if (bridging) return false;
        bridging = true;
        try { return hasPendingBindings(); } finally { bridging = false; }
    }

    public boolean hasPendingBindings() {
        if (bridging) return false;
        bridging = true;
        try { return d(); } finally { bridging = false; }
    }

    public void f() {
        if (bridging) return;
        bridging = true;
        try { invalidateAll(); } finally { bridging = false; }
    }

    public void invalidateAll() {
        if (bridging) return;
        bridging = true;
        try { f(); } finally { bridging = false; }
    }

    public boolean l(int variableId, Object value) {
        if (bridging) return false;
        bridging = true;
        try { return setVariable(variableId, value); } finally { bridging = false; }
    }

    public boolean setVariable(int variableId, Object value) {
        if (bridging) return false;
        bridging = true;
        try { return l(variableId, value); } finally { bridging = false; }
    }

    /** Runs the bindings on the main thread soon: the including binding does it for the whole tree. */
    public void i() {
        requestRebind();
    }

    protected void requestRebind() {
        if (u != null) {
            u.requestRebind();
            return;
        }
        synchronized (this) {
            if (pendingRebind) return;
            pendingRebind = true;
        }
        // This post is the only deferred step: the runnable runs on the main thread whichever
        // thread asked.
        new Handler(Looper.getMainLooper()).post(rebind);
    }

    /** Executes the bindings if any are pending. */
    public void b() {
        if (d()) {
            a();
        }
    }

    public void c() {
        executePendingBindings();
    }

    public void executePendingBindings() {
        // Goes to the outermost binding so the whole tree executes from its top. Unlike
        // requestRebind, it runs now on the calling thread.
        if (u == null) {
            b();
        } else {
            u.executePendingBindings();
        }
    }

    public void k(View view) {
        setRootTag(view);
    }

    protected void setRootTag(View view) {
        // getBinding reads this tag, and mapBindings does not descend into a view carrying it.
        view.setTag(R.id.dataBinding, this);
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : (ViewDataBinding) view.getTag(R.id.dataBinding);
    }

    public static boolean j(Boolean value) {
        return safeUnbox(value);
    }

    public static boolean safeUnbox(Boolean value) {
        // A null Boolean reads as false, so bindings need no null check on a nullable flag.
        return value != null && value;
    }

    public static ViewDataBinding e(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                    boolean attachToParent, Object component) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent);
    }

    public static Object[] h(View root, int numBindings, IncludedLayouts includes,
                             SparseIntArray viewsWithIds) {
        return mapBindings(root, numBindings, includes, viewsWithIds);
    }

    /**
     * Collects the views of a layout into binding slots: the root (tag "layout/name_0") is slot 0,
     * a view tagged "binding_N" slot N, a view whose id viewsWithIds maps, that slot; a layout
     * included in slot N's view group is bound by the mapper into the slot that includes gives.
     */
    public static Object[] mapBindings(View root, int numBindings, IncludedLayouts includes,
                                       SparseIntArray viewsWithIds) {
        // The array is sized by numBindings, so a tag or id slot at or beyond it throws
        // ArrayIndexOutOfBoundsException; slots with no matching view stay null.
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, IncludedLayouts includes,
                                    SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) return;
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        int index = -1;
        // Only the root takes its slot from a "layout/..._N" tag: "layout/main_0" gives slot 0. A
        // nested view with such a tag falls through to the id check. A non-numeric suffix throws
        // NumberFormatException.
        if (isRoot && tag != null && tag.startsWith("layout")) {
            index = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        } else if (tag != null && tag.startsWith("binding_")) {
            index = Integer.parseInt(tag.substring("binding_".length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            // An id-mapped view fills its slot but leaves index at -1, so its children are never
            // matched against includes.
            int slot = viewsWithIds.get(view.getId(), -1);
            if (slot >= 0 && bindings[slot] == null) bindings[slot] = view;
        }
        // The first view to reach a slot keeps it; a later duplicate tag or id does not overwrite
        // it.
        if (index >= 0 && bindings[index] == null) bindings[index] = view;
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        String[] included = includes == null || index < 0 ? null : includes.layouts[index];
        // next keeps include matching in order. With layouts {"a","b"}, once a child matches "b"
        // (1), no later child can match "a", so each entry is used at most once.
        int next = 0;
        for (int c = 0; c < group.getChildCount(); c++) {
            View child = group.getChildAt(c);
            int found = included == null ? -1 : findInclude(child, included, next);
            if (found >= 0) {
                next = found + 1;
                // The included root gets its own binding from the mapper, and its views are not
                // collected into this array.
                bindings[includes.indexes[index][found]] =
                        DataBindingUtil.bind(child, includes.layoutIds[index][found]);
            } else {
                mapBindings(child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static int findInclude(View child, String[] layouts, int from) {
        // An include's root carries "layout/name_0", and the name lies between the slash and "_0":
        // "layout/row_item_0" gives "row_item".
        if (!(child.getTag() instanceof String)) return -1;
        String tag = (String) child.getTag();
        int slash = tag.indexOf('/');
        if (!tag.startsWith("layout") || slash < 0 || !tag.endsWith("_0")) return -1;
        String name = tag.substring(slash + 1, tag.length() - 2);
        for (int i = from; i < layouts.length; i++) {
            if (layouts[i].equals(name)) return i;
        }
        return -1;
    }
}
