/*
 * Concrete ContentBinding whose static table maps a title, an item list and a section header. Its
 * dirty flag is raised by invalidateAll and lowered by executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ProfileBinding extends ContentBinding {

	public static final SparseIntArray idToIndex;

	static {
		idToIndex = new SparseIntArray();
		idToIndex.put(R.id.title, 1);
		idToIndex.put(R.id.item_list, 2);
		idToIndex.put(R.id.section_header, 3);
	}

	public long dirtyFlags;

	@Override
	public final void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			// Any nonzero flag counts as pending. The check runs inside the lock, so a flag set by
			// invalidateAll on another thread is seen.
			if (this.dirtyFlags != 0) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	public final boolean l(final int localFieldId, final Object object) {
		return true;
	}

	public ProfileBinding(final Object bindingComponent, final View root, final ConstraintLayout contentLayout, final RecyclerView itemList, final TextView headerText, final TextView footerText) {
		// All four views and the component pass straight through. This constructor neither tags
		// the root nor calls invalidateAll, so the flag stays 0.
		super(bindingComponent, root, contentLayout, itemList, headerText, footerText);
	}
}
