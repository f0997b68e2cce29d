package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

/**
 * Five row views, all final and each set once. dividerView is typed only as View.
 */
public abstract class RadioRowBinding2 extends p_2 {

  public static final int DEFAULT_VALUE;

  public final AppCompatRadioButton radioButton;

  public final View dividerView;


  public final AppCompatTextView labelText;

  public final RelativeLayout rowContainer;

  public final AppCompatImageView iconView;

  static {
    DEFAULT_VALUE = 0;
  }

  public RadioRowBinding2(Object parent, View root, AppCompatImageView iconView, RelativeLayout rowContainer,
      AppCompatRadioButton radioButton, View dividerView, AppCompatTextView labelText) {
    // Passes 0, as the other holders without included bindings do.
    super(0, root, parent);
    this.iconView = iconView;
    this.rowContainer = rowContainer;
    this.radioButton = radioButton;
    this.dividerView = dividerView;
    this.labelText = labelText;
  }
}
