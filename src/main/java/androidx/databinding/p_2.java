package androidx.databinding;

import android.view.View;

/** ViewDataBinding under the name that most bindings extend. */
public abstract class p_2 extends ViewDataBinding {
    protected p_2(int localFieldCount, View root, Object component) {
        super(localFieldCount, root, component);
    }
}
