/*
 * Binds a list row whose root is a RelativeLayout. The public constructor obtains an array from
 * ViewDataBinding.h with idToIndex. The private constructor passes three of the slots to
 * ThumbLabelBaseBinding, then clears the root layout's tag, tags the root and calls invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public final class ItemRowBinding extends ThumbLabelBaseBinding {

	public static final SparseIntArray idToIndex;

	static {
		idToIndex = new SparseIntArray();
		idToIndex.put(R.id.avatar, 1);
		idToIndex.put(R.id.label, 2);
		idToIndex.put(R.id.menu, 3);
		idToIndex.put(R.id.separator, 4);
	}

	/**
	 * A value of -1 makes a new instance count as pending.
	 */
	public long dirtyFlags = -1;

	@Override
	public final void executeBindings() {
		synchronized (this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0)
				return true;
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

	public ItemRowBinding(final View root) {
		this(root, ViewDataBinding.h(root, 5, null, idToIndex));
	}

	// Views mapped from the root view by their index in idToIndex
	private ItemRowBinding(final View root, final Object[] bindings) {
		// The super arguments are slot 1 (avatar), slot 3 (menu) and slot 2 (label), so both image
		// views come before the text view whatever their order in the table.
		super(null, root, (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[3], (AppCompatTextView) bindings[2]);

		final View separatorView = (View) bindings[4];
		final RelativeLayout overall = (RelativeLayout) bindings[0];
		overall.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
