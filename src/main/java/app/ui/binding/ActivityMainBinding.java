/*
 * Holds the binding for a main screen whose root is a RelativeLayout, made of a static table of
 * view ids and a one-word dirty flag. invalidateAll raises the flag and requests a rebind,
 * executeBindings only clears it, and hasPendingBindings reports whether it is still raised.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public final class ActivityMainBinding extends RelativeBaseBinding {

	/**
	 * Maps each view resource id to a slot index from 1 to 12; no entry here uses slot 0.
	 */
	public static final SparseIntArray idToIndex;

	static {
		idToIndex = new SparseIntArray();
		idToIndex.put(R.id.appBar, 1);
		idToIndex.put(R.id.drawer_layout, 2);
		idToIndex.put(R.id.provider, 3);
		idToIndex.put(R.id.container, 4);
		idToIndex.put(R.id.navigation, 5);
		idToIndex.put(R.id.header, 6);
		idToIndex.put(R.id.header_avatar, 7);
		idToIndex.put(R.id.about, 8);
		idToIndex.put(R.id.connect, 9);
		idToIndex.put(R.id.note, 10);
		idToIndex.put(R.id.nav_bar, 11);
		idToIndex.put(R.id.preferences, 12);
	}

	/**
	 * Starts at Java's default of 0, so a new instance reports nothing pending until invalidateAll
	 * sets it to 1.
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

	public ActivityMainBinding(final Object bindingComponent, final View root, final RelativeLayout rootLayout) {
		super(bindingComponent, root, rootLayout);
	}
}
