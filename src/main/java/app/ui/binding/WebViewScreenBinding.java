/*
 * Binds a screen made of a toolbar include, a web view and a progress bar, with no variables of
 * its own. Its flag methods also drive the included toolbar: f() sets flags to 2 and calls
 * toolbar.f() before i(), d() asks the toolbar only when its own flags are clear, and a() clears
 * its flags and then calls toolbar.b().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.p_2;

import com.google.common.reflect.x_2;

public final class WebViewScreenBinding extends WebPageBinding {

    public static final x_2 sIncludes;

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        // The size 4 matches the constructor's slots: RelativeLayout at 0, the included toolbar at
        // 1, the web view at 2 and the progress bar at 3.
        sIncludes = new x_2(4);
        sIncludes.p(0, new String[]{"layout_toolbar"}, new int[]{1}, new int[]{2131493071});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297387, 2);
        sViewsWithIds.put(2131297040, 3);
    }

    public WebViewScreenBinding(View view) {
        this(view, p_2.h(view, 4, sIncludes, sViewsWithIds));
    }

    // Maps the inflated views once and hands them to the base binding.
    private WebViewScreenBinding(View view, Object[] bindings) {
        super(null, view, (ToolbarBinding2) bindings[1], (ProgressBar) bindings[3], (WebView) bindings[2]);
        mDirtyFlags = -1L;
        p_2 toolbarBinding = toolbar;
        if (toolbarBinding != null) {
            // Points the toolbar binding's u field at this binding; skipped when slot 1 held null.
            toolbarBinding.u = this;
        }
        ((RelativeLayout) bindings[0]).setTag(null);
        k(view);
        f();
    }

    @Override
    public final void a() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        toolbar.b();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return toolbar.d();
    }

    @Override
    public final void f() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        toolbar.f();
        i();
    }

    @Override
    public final boolean l(int variableId, Object variable) {
        return true;
    }
}
