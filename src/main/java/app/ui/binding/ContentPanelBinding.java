/*
 * Holds references to seven views of one layout, assigned once in the constructor and exposed both
 * as public final fields and through getter aliases under other names. It only stores views.
 * DetailPanelBinding, in this package, extends it and adds the flag handling.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.p_2;

public abstract class ContentPanelBinding extends p_2 {
  public final LinearLayoutCompat container;

  /* The session screen's keys row (layout_toolbar_functional_keys) uses these names. */
  public LinearLayoutCompat getBtnWindows() { return container; }

  public final AppCompatImageView leadingIcon;

  public AppCompatImageView getBtnCtrl() { return leadingIcon; }

  public final AppCompatTextView primaryText;

  public AppCompatTextView getBtnAlt() { return primaryText; }

  public final AppCompatTextView secondaryText;

  public AppCompatTextView getBtnBack() { return secondaryText; }

  public final AppCompatTextView subtitleText;

  public AppCompatTextView getBtnEscape() { return subtitleText; }

  public final AppCompatImageView trailingIcon;

  public AppCompatImageView getBtnKeyboard() { return trailingIcon; }

  public final AppCompatTextView valueText;

  public AppCompatTextView getBtnShift() { return valueText; }

  /**
   * The parameters come in a different order from the field declarations, so subclasses must pass
   * each view in this exact position; the two image views are the fifth and seventh arguments.
   */
  public ContentPanelBinding(Object component, View root, AppCompatTextView primaryText,
      AppCompatTextView secondaryText, AppCompatImageView leadingIcon,
      AppCompatTextView subtitleText, AppCompatImageView trailingIcon,
      AppCompatTextView valueText, LinearLayoutCompat container) {
    super(0, root, component);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.leadingIcon = leadingIcon;
    this.subtitleText = subtitleText;
    this.trailingIcon = trailingIcon;
    this.valueText = valueText;
    this.container = container;
  }
}
