/*
 * Observable base that keeps its callbacks in a copy-on-write list, so a callback may add or
 * remove callbacks while it is being told of a change.
 */
package androidx.databinding;

import java.util.concurrent.CopyOnWriteArrayList;

/** A j_2 that keeps its callbacks and tells them of each change. */
public class b_2 implements j_2 {
    /**
     * addIfAbsent keeps duplicates out, so a callback added twice is told once per change.
     */
    private final CopyOnWriteArrayList<i_2> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnPropertyChangedCallback(i_2 callback) {
        callbacks.addIfAbsent(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(i_2 callback) {
        callbacks.remove(callback);
    }

    public void notifyChange() {
        for (i_2 callback : callbacks) {
            callback.a(this);
        }
    }

    /**
     * fieldId is ignored, so every property change reaches every callback.
     */
    public void notifyPropertyChanged(int fieldId) {
        notifyChange();
    }
}
