/*
 * Base binding that keeps a radio button with its title and subtitle texts in final fields. The
 * constructor sets them once, after passing NO_INDEX and the binding component to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class OptionBinding extends ViewDataBinding {

	public static final int NO_INDEX = 0;

	public final RadioButton radioButton;

	public final AppCompatTextView titleText;

	public final AppCompatTextView subtitleText;

	public OptionBinding(final Object bindingComponent, final View root, final RadioButton radioButton, final AppCompatTextView titleText, final AppCompatTextView subtitleText) {
		super(NO_INDEX, root, bindingComponent);
		this.radioButton = radioButton;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}
}
