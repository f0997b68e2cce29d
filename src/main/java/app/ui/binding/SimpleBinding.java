/*
 * Thin ViewDataBinding base whose constructor passes its int, root view and binding component
 * straight through in that order.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleBinding extends ViewDataBinding {

	public SimpleBinding(final int dummyId, final View root, final Object bindingComponent) {
		super(dummyId, root, bindingComponent);
	}
}
