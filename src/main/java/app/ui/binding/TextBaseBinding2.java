/*
 * Declares a layout with a single AppCompatTextView, which the constructor stores in titleView.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class TextBaseBinding2 extends androidx.databinding.p_2 {
  public static final int DEFAULT_VALUE;

  public final AppCompatTextView titleView;

  static {
    DEFAULT_VALUE = 0;
  }

  public TextBaseBinding2(Object object, View rootView, AppCompatTextView titleView) {
    super(0, rootView, object);
    this.titleView = titleView;
  }
}
