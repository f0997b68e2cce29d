/*
 * Base binding that stores an icon, a separator view and a label text in final fields, passing
 * NO_INDEX and the binding component on to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding extends ViewDataBinding {

	public static final int NO_INDEX = 0;

	public final AppCompatImageView iconView;

	public final View separator;

	public final AppCompatTextView labelText;

	public ListItemBinding(final Object bindingComponent, final View root, final AppCompatImageView iconView, final View separator, final AppCompatTextView labelText) {
		super(NO_INDEX, root, bindingComponent);

		this.iconView = iconView;
		this.separator = separator;
		this.labelText = labelText;
	}
}
