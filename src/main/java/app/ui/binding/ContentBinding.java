/*
 * Base binding for a layout made of a ConstraintLayout, a RecyclerView list and two text views,
 * stored in final public fields at construction. inflate builds one from the
 * dialog_auto_close_selection layout through DataBindingUtil.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ContentBinding extends ViewDataBinding {

	public static final int NO_INDEX = 0;

	public final ConstraintLayout contentLayout;

	public final RecyclerView itemList;

	public final TextView headerText;

	public final TextView footerText;

	public ContentBinding(final Object bindingComponent, final View root, final ConstraintLayout contentLayout, final RecyclerView itemList, final TextView headerText, final TextView footerText) {
		super(NO_INDEX, root, bindingComponent);
		this.contentLayout = contentLayout;
		this.itemList = itemList;
		this.headerText = headerText;
		this.footerText = footerText;
	}

	public static ContentBinding inflate(LayoutInflater inflater) {
		// Inflates with a null parent and attachToParent false, so the caller must add getRoot()
		// to a view. If the layout's binding is another type, the implicit cast to ContentBinding
		// throws ClassCastException.
		return DataBindingUtil.inflate(inflater, R.layout.dialog_auto_close_selection, null, false);
	}
}
