/*
 * Base binding for a menu layout made of a LinearLayoutCompat container, a RelativeLayout header,
 * a separator view and three text labels, all kept in final public fields. The constructor only
 * stores the views it is given; it reads no table and runs no binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class MenuBinding extends ViewDataBinding {

	public static final int NO_INDEX = 0;

	public final LinearLayoutCompat container;

	public final RelativeLayout headerLayout;

	public final View separatorView;

	public final AppCompatTextView labelOne;

	public final AppCompatTextView labelTwo;

	public final AppCompatTextView labelThree;

	public MenuBinding(final Object bindingComponent, final View root, final LinearLayoutCompat container, final RelativeLayout headerLayout, final View separatorView, final AppCompatTextView labelOne, final AppCompatTextView labelTwo, final AppCompatTextView labelThree) {
		super(NO_INDEX, root, bindingComponent);
		this.container = container;
		this.headerLayout = headerLayout;
		this.separatorView = separatorView;
		this.labelOne = labelOne;
		this.labelTwo = labelTwo;
		this.labelThree = labelThree;
	}
}
