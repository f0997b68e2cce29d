/*
 * Binding over RelativeBaseBinding for a layout whose table maps a label and a separator. It
 * carries a dirty flag that invalidateAll raises and executeBindings clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public final class EmptyStateBinding extends RelativeBaseBinding {

	public static final SparseIntArray idToIndex;

	static {
		idToIndex = new SparseIntArray();
		idToIndex.put(R.id.label, 1);
		idToIndex.put(R.id.separator, 2);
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
			if (this.dirtyFlags != 0) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// The flag is set inside the lock, so a hasPendingBindings call on another thread sees
			// the change before requestRebind is called.
			this.dirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	public final boolean l(final int localFieldId, final Object object) {
		return true;
	}

	public EmptyStateBinding(final Object bindingComponent, final View root, final RelativeLayout rootLayout) {
		super(bindingComponent, root, rootLayout);
	}
}
