/*
 * Binding over SimpleBinding that maps two ids. Its constructor passes its int, root and component
 * arguments straight through, and its only state is a dirty flag guarded by the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

public final class CounterBinding extends SimpleBinding {

	public static final SparseIntArray idToIndex;

	static {
		idToIndex = new SparseIntArray();
		idToIndex.put(R.id.remove, 1);
		idToIndex.put(R.id.counter, 2);
	}

	/**
	 * Zero means nothing is pending. invalidateAll sets 1, and executeBindings resets it to 0
	 * without touching any view.
	 */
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
			this.dirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	public final boolean l(final int localFieldId, final Object object) {
		return true;
	}

	public CounterBinding(final int dummyId, final View root, final Object bindingComponent) {
		super(dummyId, root, bindingComponent);
	}
}
