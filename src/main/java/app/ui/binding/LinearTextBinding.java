package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

/**
 * Holds a LinearLayout and a TextView, both final and set once in the constructor.
 */
public abstract class LinearTextBinding extends p_2 {

  public static final int DEFAULT_VALUE;

  public final LinearLayout linearContainer;


  public final TextView textView;

  static {
    DEFAULT_VALUE = 0;
  }

  public LinearTextBinding(Object parent, View root, LinearLayout linearContainer, TextView textView) {
    super(0, root, parent);
    this.linearContainer = linearContainer;
    this.textView = textView;
  }

  public static LinearTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_spinner_wb_tab_text, parent, attachToParent);
  }
}
