/*
 * Concrete DetailsBinding over five text views and one image view, with a single dirtyFlags word.
 * f() sets it to 1 and calls i() outside the lock, a() clears it and d() tests it. The constructor
 * never calls f(), so a fresh instance reports d() false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class MenuBindingImpl extends DetailsBinding {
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

    // View id -> slot in the bindings array
    static {
        // Each class keeps its own map, so a key shared with another binding does not clash: the
        // key at slot 6 here sits at slot 10 in CheckableOptionsBindingImpl.
        viewIds.put(2131296713, 1);
        viewIds.put(2131297297, 2);
        viewIds.put(2131297299, 3);
        viewIds.put(2131297303, 4);
        viewIds.put(2131297338, 5);
        viewIds.put(2131296434, 6);
    }

    public MenuBindingImpl(Object component, View root, AppCompatTextView firstText, AppCompatImageView iconImage, AppCompatTextView secondText, AppCompatTextView thirdText, AppCompatTextView fourthText, AppCompatTextView fifthText) {
        super(component, root, firstText, iconImage, secondText, thirdText, fourthText, fifthText);
    }
}
