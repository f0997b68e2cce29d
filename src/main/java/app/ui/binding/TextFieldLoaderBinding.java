/*
 * Concrete TextFieldBinding whose change tracking covers both its own flag and the included loader
 * binding. a() clears dirtyFlags and then calls b() on the loader. d() checks its own flag first
 * and asks the loader only when that flag is zero. f() sets the flag to 2, calls f() on the loader
 * and then calls i(). The static block fills INCLUDES and VIEW_IDS once at class load.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TextFieldLoaderBinding extends TextFieldBinding {
    
    /**
     * The 7 is one more than the highest index used in this class, which is the 6 in VIEW_IDS.
     */
    public static final com.google.common.reflect.x_2 INCLUDES = new com.google.common.reflect.x_2(7);
    
    public static final SparseIntArray VIEW_IDS;
    public long dirtyFlags;

    static {
         // The name array and both int arrays hold one entry each; the 2 is the one index not used
         // in VIEW_IDS, which uses 3 to 6.
         INCLUDES.p(1, new String[] { "layout_button_comments_wave_loader" }, new int[] { 2 }, new int[] { 2131493046 });
         VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131297353, 3);
        VIEW_IDS.put(2131296520, 4);
        VIEW_IDS.put(2131296560, 5);
        VIEW_IDS.put(2131296432, 6);
    }

    // Clears the pending-change flags, then those of the included loader.
    @Override
    public final void a() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
        this.includedLoader.b();
    }

    // Reports whether this binding or the included loader has pending changes.
    @Override
    public final boolean d() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flag is 0, so a pending change here means the
        // loader is never asked.
        if (this.includedLoader.d()) {
            return true;
        }
        return false;
    }

    // Marks everything, including the loader, as changed and asks for a rebind.
    @Override
    public final void f() {
        synchronized (this) {
            // Sets 2, not the 1 that the other bindings in these files use; d() only tests for
            // nonzero, so either value counts as pending.
            this.dirtyFlags = 2L;
        }
        // Runs after the lock has been released, so the loader's f() is never called while this
        // object's monitor is held.
        this.includedLoader.f();
        i();
    }

    @Override
    public final boolean l(final int localFieldId, final Object object) {
        return true;
    }

    public TextFieldLoaderBinding(final Object o, final View view, final AppCompatTextView appCompatTextView, final WaveLoaderBindingBase waveLoaderBindingBase, final TextInputLayout textInputLayout, final TextInputEditText textInputEditText, final TextView textView) {
        super(o, view, appCompatTextView, waveLoaderBindingBase, textInputLayout, textInputEditText, textView);
    }
}
