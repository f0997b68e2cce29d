package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Base for the search screen. It holds nine views supplied by the subclass, fixed once assigned.
 */
public abstract class SearchPageBinding extends ViewDataBinding {

	public final AppCompatEditText searchInput;

	public final AppCompatImageView backButton;

	public final AppCompatImageView clearButton;

	/** The home screen's name for the clear button of the search input. */
	public AppCompatImageView getNegativeButton() {
		return clearButton;
	}

	public final RelativeLayout progressContainer;

	/** The home screen's name for the loading container, shown while the host list loads. */
	public RelativeLayout getContentContainer() {
		return progressContainer;
	}

	public final ProgressBar loadingBar;

	public final RecyclerView resultList;

	/** The home screen's name for the host list. */
	public RecyclerView getRecyclerView() {
		return resultList;
	}

	public final SwipeRefreshLayout refreshLayout;

	/** The home screen's name for the pull-to-refresh layout around the host list. */
	public SwipeRefreshLayout getRecyclerList() {
		return refreshLayout;
	}

	public final AppCompatTextView emptyText;

	/** The home screen's name for the text shown when the account has no computers. */
	public AppCompatTextView getEmptyLayout() {
		return emptyText;
	}

	public final AppCompatTextView statusText;

	/** The home screen's name for the text shown when a search or filter matches nothing. */
	public AppCompatTextView getNoResultLayout() {
		return statusText;
	}

	/** The text the home screen shows when there is no scheduled access (view message_layout). */
	public AppCompatTextView getMessageLayout() {
		return getRoot().findViewById(R.id.message_layout);
	}

	/**
	 * The subclass forwards all nine views by position. Reordering parameters here would silently
	 * swap views of the same type, such as backButton and clearButton.
	 */
	public SearchPageBinding(final Object bindingComponent, final View root, final AppCompatEditText searchInput, final AppCompatImageView backButton, final AppCompatImageView clearButton, final RelativeLayout progressContainer, final ProgressBar loadingBar, final RecyclerView resultList, final SwipeRefreshLayout refreshLayout, final AppCompatTextView emptyText, final AppCompatTextView statusText) {
		// Passes the literal 0 where sibling bases pass NO_INDEX; both are 0.
		super(0, root, bindingComponent);

		this.searchInput = searchInput;
		this.backButton = backButton;
		this.clearButton = clearButton;
		this.progressContainer = progressContainer;
		this.loadingBar = loadingBar;
		this.resultList = resultList;
		this.refreshLayout = refreshLayout;
		this.emptyText = emptyText;
		this.statusText = statusText;
	}
}
