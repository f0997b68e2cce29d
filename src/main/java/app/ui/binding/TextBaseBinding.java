package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

/**
 * Holds a single TextView, extended by TextListBinding. Passes 0 to super.
 */
public abstract class TextBaseBinding extends p_2 {

  public static final int DEFAULT_VALUE;

  public final TextView textView;

  static {
    DEFAULT_VALUE = 0;
  }

  public TextBaseBinding(Object parent, View root, TextView textView) {
    super(0, root, parent);
    this.textView = textView;
  }

  public static TextBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_settings_heading, parent, attachToParent);
  }
}
