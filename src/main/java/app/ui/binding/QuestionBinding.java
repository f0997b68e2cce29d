/*
 * Shows an Item's question in a text view. Setting variable id 6 through l() stores the item and
 * sets flag bit 1, and f() sets bit 2. a() takes and clears the flags under the lock and, when
 * either bit was set, writes the question into questionView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.p_2;

import com.fennetra.viewer.settings.model.Item;

import adapters.TextBindingAdapters;

public final class QuestionBinding extends p_2 {

    public static final int DEFAULT_VALUE;

    @Nullable
    public Item mItem;

    public long mDirtyFlags;
    public final TextView questionView;

    static {
        DEFAULT_VALUE = 0;
    }

    public QuestionBinding(View view) {
        super(0, view, null);
        // No id map is passed; slot 1 is the question view and slot 0 the RelativeLayout whose tag
        // is cleared.
        Object[] objects = p_2.h(view, 2, null, null);
        questionView = (TextView) objects[1];
        mDirtyFlags = -1L;
        ((RelativeLayout) objects[0]).setTag(null);
        questionView.setTag(null);
        k(view);
        f();
    }

    @Override
    public final void a() {
        long flags;
        synchronized (this) {
            flags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Item item = mItem;

        String textViewData = null;

        if ((flags & 3L) != 0) {
            // A null item yields null text, which is still passed to setText.
            textViewData = item != null ? item.getQuestion() : null;
        }

        if ((flags & 3L) != 0) {
            TextBindingAdapters.setText(questionView, textViewData);
        }
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void f() {
        synchronized (this){
            mDirtyFlags = 2;
        }
        i();
    }

    @Override
    public final boolean l(int variableId, Object variable) {
        // Any id other than 6 returns false and leaves the item and flags unchanged. A non-Item
        // value for id 6 throws ClassCastException.
        boolean variableSet = true;
        if (6 == variableId) {
            mItem = (Item) variable;
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            notifyPropertyChanged(6);
            i();
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
