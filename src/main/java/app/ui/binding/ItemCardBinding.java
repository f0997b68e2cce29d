/*
 * Binding over HeaderBinding for a card with avatar, label, menu and separator ids. Its dirty flag
 * is cycled by invalidateAll, executeBindings and hasPendingBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ItemCardBinding extends HeaderBinding {

	public static final SparseIntArray idToIndex;

	static {
		// Uses the same four ids and slots as ItemRowBinding, but this class takes its views as
		// constructor arguments and does not read them through the table.
		idToIndex = new SparseIntArray();
		idToIndex.put(R.id.avatar, 1);
		idToIndex.put(R.id.label, 2);
		idToIndex.put(R.id.menu, 3);
		idToIndex.put(R.id.separator, 4);
	}

	/**
	 * Java's default of 0 means nothing is pending at construction.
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

	public ItemCardBinding(final Object bindingComponent, final View root, final AppCompatImageView iconView, final AppCompatImageView closeButton, final View divider, final AppCompatTextView titleText) {
		super(bindingComponent, root, iconView, closeButton, divider, titleText);
	}
}
