/*
 * Concrete binding for the ControlBarBinding row that adds a table of six ids and a dirty flag.
 * The constructor hands every view straight to the parent, so the parent's fields and arrow-pad
 * getters refer to the views passed in here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

public final class ImageStripBinding extends ControlBarBinding {

	public static final SparseIntArray idToIndex;

	static {
		// Slot numbers do not follow field order: action_one is 1 while icon_left is 5. Code that
		// uses indices must read this table, not the constructor order.
		idToIndex = new SparseIntArray();
		idToIndex.put(R.id.action_one, 1);
		idToIndex.put(R.id.logo, 2);
		idToIndex.put(R.id.action_three, 3);
		idToIndex.put(R.id.action_two, 4);
		idToIndex.put(R.id.icon_left, 5);
		idToIndex.put(R.id.button_row, 6);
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

	public ImageStripBinding(final Object bindingComponent, final View root, final AppCompatImageView iconLeft, final ImageView logoView, final AppCompatImageView actionOne, final AppCompatImageView actionTwo, final AppCompatImageView actionThree, final LinearLayout buttonRow) {
		super(bindingComponent, root, iconLeft, logoView, actionOne, actionTwo, actionThree, buttonRow);
	}
}
