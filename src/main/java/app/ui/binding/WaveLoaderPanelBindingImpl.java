/*
 * Concrete WaveLoaderPanelBinding, whose superclass also exposes the three views through getters
 * such as getProgressBar and getButtonLabel. It uses the same two keys and slots as
 * WaveLoaderBindingImpl, in a map of its own, and the same flag cycle: f() sets 1 and then calls
 * i() outside the lock, a() clears and d() tests.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennetra.viewer.utils.loader.WaveLoader;

public final class WaveLoaderPanelBindingImpl extends WaveLoaderPanelBinding {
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

    public WaveLoaderPanelBindingImpl(Object component, View root, WaveLoader waveLoader, TextView statusText, RelativeLayout container) {
        super(component, root, waveLoader, statusText, container);
    }
}
