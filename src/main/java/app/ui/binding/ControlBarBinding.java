/*
 * Base binding for a row of five image views and their LinearLayout, held in final fields that the
 * constructor sets once. Each field also has a getter under an arrow-pad name, so code written
 * against either naming reaches the same view instance.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ControlBarBinding extends ViewDataBinding {

	public final AppCompatImageView iconLeft;

	/* The session screen's arrow pad (layout_keyboard_arrow_keys) names these views by their keys. */
	public AppCompatImageView getBtnArrowDown() { return iconLeft; }

	public final ImageView logoView;

	/**
	 * This getter returns a plain ImageView, while the other arrow getters return
	 * AppCompatImageView.
	 */
	public ImageView getBtnArrowLeft() { return logoView; }

	public final AppCompatImageView actionOne;

	public AppCompatImageView getBtnArrowRight() { return actionOne; }

	public final AppCompatImageView actionTwo;

	public AppCompatImageView getBtnArrowUp() { return actionTwo; }

	public final AppCompatImageView actionThree;

	public AppCompatImageView getIvArrowsDrag() { return actionThree; }

	public final LinearLayout buttonRow;

	public LinearLayout getLayoutArrows() { return buttonRow; }

	public ControlBarBinding(final Object object, final View root, final AppCompatImageView iconLeft, final ImageView logoView, final AppCompatImageView actionOne, final AppCompatImageView actionTwo, final AppCompatImageView actionThree, final LinearLayout buttonRow) {
		// The int passed to ViewDataBinding is fixed at 0, and object goes on as the binding
		// component.
		super(0, root, object);

		this.iconLeft = iconLeft;
		this.logoView = logoView;
		this.actionOne = actionOne;
		this.actionTwo = actionTwo;
		this.actionThree = actionThree;
		this.buttonRow = buttonRow;
	}
}
