/*
 * SimpleBinding subclass for a toolbar with title and icon ids. It carries a static id table and a
 * dirty flag that invalidateAll sets, executeBindings clears and hasPendingBindings tests.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

public final class ToolbarBinding extends SimpleBinding {

	public static final SparseIntArray idToIndex;

	static {
		idToIndex = new SparseIntArray();
		idToIndex.put(R.id.toolbar, 1);
		idToIndex.put(R.id.toolbar_title, 2);
		idToIndex.put(R.id.toolbar_icon, 3);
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
			this.dirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	public final boolean l(final int localFieldId, final Object object) {
		return true;
	}

	/**
	 * dummyId, root and component go to SimpleBinding unchanged; nothing here tags the root or
	 * requests a rebind.
	 */
	public ToolbarBinding(final int dummyId, final View root, final Object bindingComponent) {
		super(dummyId, root, bindingComponent);
	}
}
