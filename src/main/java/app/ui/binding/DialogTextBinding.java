/*
 * Binds a dialog with title, subtitle and footer texts through FooterBinding, which keeps the
 * three views. This class adds the static id table and the dirty flag that invalidateAll,
 * executeBindings and hasPendingBindings share.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class DialogTextBinding extends FooterBinding {

	public static final SparseIntArray idToIndex;

	static {
		idToIndex = new SparseIntArray();
		// Slots 1 to 3 follow the same order as the title, subtitle and footer constructor
		// arguments.
		idToIndex.put(R.id.title, 1);
		idToIndex.put(R.id.subtitle, 2);
		idToIndex.put(R.id.footer, 3);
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
		// Returns true whatever field id or object is passed.
		return true;
	}

	public DialogTextBinding(final Object bindingComponent, final View root, final AppCompatTextView titleText, final AppCompatTextView subtitleText, final AppCompatTextView footerText) {
		super(bindingComponent, root, titleText, subtitleText, footerText);
	}
}
