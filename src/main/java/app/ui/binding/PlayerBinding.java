/*
 * Binds a player layout whose root is a RelativeLayout and which holds artwork, a passive view, a
 * play text, a seek bar and a cover image. The public constructor gets an array from
 * ViewDataBinding.h using idToIndex. The private constructor casts the slots, clears the root
 * layout's tag, tags the root and ends with invalidateAll, so the new binding starts with a rebind
 * requested.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class PlayerBinding extends SimpleBinding {

	public static final SparseIntArray idToIndex;

	static {
		idToIndex = new SparseIntArray();
		idToIndex.put(R.id.artwork, 1);
		idToIndex.put(R.id.passive_view, 2);
		idToIndex.put(R.id.play, 3);
		idToIndex.put(R.id.seek, 4);
		idToIndex.put(R.id.player_cover, 5);
	}

	/**
	 * Starts at -1, and any nonzero value means pending, so hasPendingBindings is true from the
	 * start until executeBindings resets the flag to 0.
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

	public PlayerBinding(final View root) {
		// The private constructor reads slots 0 to 5, so the returned array must have at least six
		// entries. Slot 0 is cast to the root RelativeLayout.
		this(root, ViewDataBinding.h(root, 6, null, idToIndex));
	}

	// Views mapped from the root view by their index in idToIndex
	private PlayerBinding(final View root, final Object[] bindings) {
		super(0, root, null);

		final ImageView artworkView = (ImageView) bindings[1];
		final ShapeableImageView coverView = (ShapeableImageView) bindings[5];
		final SeekBar seekBar = (SeekBar) bindings[4];
		final RelativeLayout passiveView = (RelativeLayout) bindings[2];
		final TextView playText = (TextView) bindings[3];
		final RelativeLayout overall = (RelativeLayout) bindings[0];
		overall.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
