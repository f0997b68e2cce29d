/*
 * Concrete WebViewBinding whose static table maps two keys to slots 1 and 2. dirtyFlags is the
 * Java default 0 at construction, and the flag methods touch it only under the instance lock: f()
 * sets 1 and calls i() outside the lock, a() clears it, and d() reports whether it is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class WebViewBindingImpl extends WebViewBinding {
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
        // Every variable id is accepted, and nothing is kept.
        return true;
    }

    static {
        viewIds.put(2131297387, 1);
        viewIds.put(2131297040, 2);
    }

    public WebViewBindingImpl(Object component, View root, ProgressBar progressBar, WebView webView) {
        super(component, root, progressBar, webView);
    }
}
