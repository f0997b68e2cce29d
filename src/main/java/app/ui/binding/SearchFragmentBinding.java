/*
 * Concrete SearchPageBinding for a search screen with a search bar, back and clear buttons, a
 * filter layout, a progress layout and bar, a swipe-refresh list and an empty text. The views come
 * in through the constructor. The class adds a table of eleven ids and the dirty flag that
 * invalidateAll, executeBindings and hasPendingBindings share under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SearchFragmentBinding extends SearchPageBinding {

	public static final SparseIntArray idToIndex;

	static {
		idToIndex = new SparseIntArray();
		// Slot 1 belongs to the id named root, so slot numbering starts with that view rather than
		// with the search bar.
		idToIndex.put(R.id.root, 1);
		idToIndex.put(R.id.search_bar, 2);
		idToIndex.put(R.id.back_button, 3);
		idToIndex.put(R.id.clear_button, 4);
		idToIndex.put(R.id.filter_layout, 5);
		idToIndex.put(R.id.all_button, 6);
		idToIndex.put(R.id.progress_layout, 7);
		idToIndex.put(R.id.progress_bar, 8);
		idToIndex.put(R.id.swipe_layout, 9);
		idToIndex.put(R.id.result_list, 10);
		idToIndex.put(R.id.empty_text, 11);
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

	public SearchFragmentBinding(final Object bindingComponent, final View root, final AppCompatEditText searchInput, final AppCompatImageView backButton, final AppCompatImageView clearButton, final RelativeLayout progressContainer, final ProgressBar loadingBar, final RecyclerView resultList, final SwipeRefreshLayout refreshLayout, final AppCompatTextView emptyText, final AppCompatTextView statusText) {
		// The arguments pass in the order SearchPageBinding stores them, with emptyText second to
		// last and statusText last.
		super(bindingComponent, root, searchInput, backButton, clearButton, progressContainer, loadingBar, resultList, refreshLayout, emptyText, statusText);
	}
}
