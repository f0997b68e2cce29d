/*
 * Base binding holding a title, a subtitle and a footer text view in final fields. Its inflate
 * method builds one from the dialog_single_button_alert layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FooterBinding extends ViewDataBinding {

	public static final int NO_INDEX = 0;

	public final AppCompatTextView titleText;

	public final AppCompatTextView subtitleText;

	public final AppCompatTextView footerText;

	public FooterBinding(final Object bindingComponent, final View root, final AppCompatTextView titleText, final AppCompatTextView subtitleText, final AppCompatTextView footerText) {
		super(NO_INDEX, root, bindingComponent);
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.footerText = footerText;
	}

	public static FooterBinding inflate(LayoutInflater inflater) {
		// The view is inflated unattached and with no parent. If the layout's generated binding is
		// not a FooterBinding, this return throws ClassCastException.
		return DataBindingUtil.inflate(inflater, R.layout.dialog_single_button_alert, null, false);
	}
}
