/*
 * Binds a badge made of an image and a label through ThumbnailBinding. It adds a static id table
 * and a dirty flag, which invalidateAll sets to 1 and executeBindings resets to 0, while
 * hasPendingBindings tests it under the same lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class BadgeBinding extends ThumbnailBinding {

	/**
	 * Only two ids are mapped, to slots 1 and 2. The constructor receives its views directly and
	 * does not read this table.
	 */
	public static final SparseIntArray idToIndex;

	static {
		idToIndex = new SparseIntArray();
		idToIndex.put(R.id.overall, 1);
		idToIndex.put(R.id.label_text, 2);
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

	public BadgeBinding(final Object bindingComponent, final View root, final AppCompatImageView imageView, final AppCompatTextView labelView) {
		super(bindingComponent, root, imageView, labelView);
	}
}
