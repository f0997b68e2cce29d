/*
 * Concrete WaveLoaderBindingBase with a two-entry key table for slots 1 and 2 and a single
 * dirtyFlags word, touched under the instance lock. The constructor only forwards the views, so
 * d() is false on a fresh instance. f() sets the flags to 1 and calls i() after releasing the
 * lock, and a() sets them back to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennetra.viewer.utils.loader.WaveLoader;

public final class WaveLoaderBindingImpl extends WaveLoaderBindingBase {
    public long dirtyFlags;
    public static final SparseIntArray viewIds = new SparseIntArray();

    @Override
    public final void a() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void f() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        i();
    }

    @Override
    public final boolean l(int variableId, Object value) {
        return true;
    }

    static {
        viewIds.put(2131296429, 1);
        viewIds.put(2131296448, 2);
    }

    public WaveLoaderBindingImpl(Object component, View root, WaveLoader waveLoader, TextView statusText, RelativeLayout container) {
        super(component, root, waveLoader, statusText, container);
    }
}
