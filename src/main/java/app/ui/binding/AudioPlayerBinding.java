/*
 * Binds an audio player layout whose root is a RelativeLayout. The public constructor passes the
 * root and idToIndex to ViewDataBinding.h. The private constructor then casts the slots of the
 * returned array, clears the root layout's tag, tags the root through setRootTag and calls
 * invalidateAll, so a rebind is requested at once. After that, the dirty flag follows the same
 * raise, clear and query cycle as the other bindings in this package.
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

public final class AudioPlayerBinding extends SimpleBinding {

	public static final SparseIntArray idToIndex;

	static {
		idToIndex = new SparseIntArray();
		idToIndex.put(R.id.artwork, 1);
		idToIndex.put(R.id.audio_passive_view, 2);
		idToIndex.put(R.id.audio_play, 3);
		idToIndex.put(R.id.audio_seek, 4);
		idToIndex.put(R.id.audio_cover, 5);
	}

	/**
	 * Starts at -1, and any nonzero value counts as pending, so the instance reports pending
	 * bindings even before invalidateAll runs.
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

	public AudioPlayerBinding(final View root) {
		// The private constructor reads slots 0 to 5 of the returned array, so the array must hold
		// at least six entries.
		this(root, ViewDataBinding.h(root, 6, null, idToIndex));
	}

	// Views mapped from the root view by their index in idToIndex
	private AudioPlayerBinding(final View root, final Object[] bindings) {
		super(0, root, null);

		// Each cast throws ClassCastException if the view at that slot is of another type, which
		// ties these casts to the layout's view types.
		final ImageView artworkView = (ImageView) bindings[1];
		final ShapeableImageView coverView = (ShapeableImageView) bindings[5];
		final SeekBar seekBar = (SeekBar) bindings[4];
		final RelativeLayout passiveView = (RelativeLayout) bindings[2];
		final TextView playText = (TextView) bindings[3];
		final RelativeLayout overall = (RelativeLayout) bindings[0];
		// Slot 0 is the root layout, and its tag is cleared before setRootTag tags the root.
		overall.setTag(null);
		setRootTag(root);
		// This runs last, after the super constructor and the tags are in place, leaving the flag
		// at 1 with a rebind requested.
		invalidateAll();
	}
}
