/*
 * Binds a layout made of an artwork image and an image RecyclerView. The public constructor gets
 * an array from ViewDataBinding.h for the root and idToIndex. The private constructor casts its
 * slots, clears the root layout's tag, tags the root and calls invalidateAll as its last step.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class GalleryBinding extends SimpleBinding {

	public static final SparseIntArray idToIndex;

	static {
		idToIndex = new SparseIntArray();
		idToIndex.put(R.id.artwork, 1);
		idToIndex.put(R.id.image_list, 2);
	}

	/**
	 * Begins at -1, which counts as pending. The constructor's invalidateAll then sets it to 1
	 * before any caller sees the instance.
	 */
	public long dirtyFlags = -1;

	@Override
	public final void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0)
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

	public GalleryBinding(final View root) {
		// The private constructor reads slots 0, 1 and 2, so the array needs at least three
		// entries.
		this(root, ViewDataBinding.h(root, 3, null, idToIndex));
	}

	// Views mapped from the root view by their index in idToIndex
	private GalleryBinding(final View root, final Object[] bindings) {
		super(0, root, null);
		final ImageView artworkView = (ImageView) bindings[1];
		final RecyclerView imageList = (RecyclerView) bindings[2];
		final RelativeLayout overall = (RelativeLayout) bindings[0];
		overall.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
