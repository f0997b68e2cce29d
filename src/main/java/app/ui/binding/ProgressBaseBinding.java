/*
 * Declares a progress dialog layout with a title, a LinearProgressIndicator and three text labels,
 * each stored once in a final field by the constructor.
 */
package app.ui.binding;

import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class ProgressBaseBinding extends androidx.databinding.p_2 {
  public static final int DEFAULT_VALUE;

  public final TextView labelOne;

  public final TextView labelThree;

  public final TextView labelTwo;

  public final LinearProgressIndicator progressBar;

  public final TextView titleText;

  static {
    DEFAULT_VALUE = 0;
  }

  public ProgressBaseBinding(Object object, View rootView, TextView titleText,
      LinearProgressIndicator progressBar, TextView labelOne, TextView labelTwo, TextView labelThree) {
    super(0, rootView, object);
    this.titleText = titleText;
    this.progressBar = progressBar;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
  }

  public static ProgressBaseBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root has no parent and is not attached; the
    // caller must add getRoot() to a view hierarchy itself.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_ft_progress, null, false);
  }
}
