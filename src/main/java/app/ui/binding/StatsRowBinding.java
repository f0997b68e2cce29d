package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

/**
 * Holds four text views. Each is final and is set once from the matching constructor argument.
 */
public abstract class StatsRowBinding extends p_2 {

  public static final int DEFAULT_VALUE;

  public final AppCompatTextView footerText;

  public final AppCompatTextView labelText;


  public final AppCompatTextView unitText;


  public final AppCompatTextView valueText;

  static {
    // DEFAULT_VALUE is assigned only here and is always 0.
    DEFAULT_VALUE = 0;
  }

  public StatsRowBinding(Object parent, View root, AppCompatTextView labelText, AppCompatTextView valueText, AppCompatTextView unitText, AppCompatTextView footerText) {
    super(0, root, parent);
    this.labelText = labelText;
    this.valueText = valueText;
    this.unitText = unitText;
    this.footerText = footerText;
  }

  public static StatsRowBinding inflate(LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_custom_alert, null, false);
  }
}
