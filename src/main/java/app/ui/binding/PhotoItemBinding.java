/*
 * Concrete ListItemBinding with its own id table and dirty flag. Its views come in as constructor
 * arguments, and invalidateAll, executeBindings and hasPendingBindings share the flag under the
 * instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class PhotoItemBinding extends ListItemBinding {

	public static final SparseIntArray idToIndex;



	static {
		idToIndex = new SparseIntArray();
		// Here the label is slot 1 and the avatar is slot 2, the reverse of ItemRowBinding and
		// ItemCardBinding, so these indices hold only for this class's table.
		idToIndex.put(R.id.label, 1);
		idToIndex.put(R.id.avatar, 2);
		idToIndex.put(R.id.separator, 3);
	}



	public long dirtyFlags;

	@Override
	public final void executeBindings() {
		synchronized(this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
			if(this.dirtyFlags != 0) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			this.dirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	public final boolean l(final int localFieldId, final Object object) {
		return true;
	}



	public PhotoItemBinding(final Object bindingComponent, final View root, final AppCompatImageView iconView, final View separator, final AppCompatTextView labelText) {
		super(bindingComponent, root, iconView, separator, labelText);
	}
}
