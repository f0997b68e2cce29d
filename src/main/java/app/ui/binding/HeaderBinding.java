/*
 * Base binding that keeps an icon, a close button, a divider view and a title text in final
 * fields, all supplied by the subclass constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderBinding extends ViewDataBinding {

	public static final int NO_INDEX = 0;

	public final AppCompatImageView iconView;

	public final AppCompatImageView closeButton;

	public final View divider;

	public final AppCompatTextView titleText;

	public HeaderBinding(final Object bindingComponent, final View root, final AppCompatImageView iconView, final AppCompatImageView closeButton, final View divider, final AppCompatTextView titleText) {
		// NO_INDEX, which is 0, is the int passed to ViewDataBinding, and the binding component
		// follows the root.
		super(NO_INDEX, root, bindingComponent);

		this.iconView = iconView;
		this.closeButton = closeButton;
		this.divider = divider;
		this.titleText = titleText;
	}
}
