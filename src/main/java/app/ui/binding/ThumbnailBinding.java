/*
 * Base binding that keeps an image view and a label text in final fields, passing NO_INDEX and the
 * binding component to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ThumbnailBinding extends ViewDataBinding {

	public static final int NO_INDEX = 0;

	public final AppCompatImageView imageView;

	public final AppCompatTextView labelView;

	public ThumbnailBinding(final Object bindingComponent, final View root, final AppCompatImageView imageView, final AppCompatTextView labelView) {
		super(NO_INDEX, root, bindingComponent);

		this.imageView = imageView;
		this.labelView = labelView;
	}
}
