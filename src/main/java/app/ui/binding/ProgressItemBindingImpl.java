/*
 * Concrete ProgressItemBinding whose static table maps fourteen keys to slots 1 to 14 and whose
 * only state is dirtyFlags. The flag methods hold the instance lock only while they touch
 * dirtyFlags: f() sets it to 1 and then calls i() outside the lock, a() resets it to 0, and d()
 * reports whether it is nonzero. The constructor forwards the views and does not call f(), so a
 * fresh instance keeps the Java default 0 and d() returns false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ProgressItemBindingImpl extends ProgressItemBinding {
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
        // Returns true for any variable id, known or not, and keeps no reference to value.
        return true;
    }

    static {
        viewIds.put(2131296702, 1);
        viewIds.put(2131297289, 2);
        viewIds.put(2131297282, 3);
        viewIds.put(2131297343, 4);
        viewIds.put(2131297078, 5);
        viewIds.put(2131297039, 6);
        viewIds.put(2131297326, 7);
        viewIds.put(2131297256, 8);
        viewIds.put(2131297244, 9);
        viewIds.put(2131297075, 10);
        viewIds.put(2131296467, 11);
        viewIds.put(2131297077, 12);
        viewIds.put(2131296727, 13);
        viewIds.put(2131297079, 14);
    }

    public ProgressItemBindingImpl(Object component, View root, AppCompatCheckBox selectCheckBox, AppCompatImageView iconImage, AppCompatImageView thumbnailImage, LinearProgressIndicator progressIndicator, RelativeLayout rowLayout, RelativeLayout detailLayout, RelativeLayout actionLayout, RelativeLayout footerLayout, TextView nameText, TextView sizeText, AppCompatTextView dateText, AppCompatTextView ownerText, TextView statusText, AppCompatTextView extraText) {
        super(component, root, selectCheckBox, iconImage, thumbnailImage, progressIndicator, rowLayout, detailLayout, actionLayout, footerLayout, nameText, sizeText, dateText, ownerText, statusText, extraText);
    }
}
