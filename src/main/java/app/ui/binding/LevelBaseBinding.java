/*
 * Declares a row layout with an icon, a label and a container, plus a nullable Integer level that
 * subclasses set through setLevel. The static inflate builds the row from
 * R.layout.item_switch_monitor via DataBindingUtil and casts the result to this class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

public abstract class LevelBaseBinding extends androidx.databinding.p_2 {
  public static final int DEFAULT_VALUE;

  /**
   * Null is allowed here; LevelBinding treats a null level as 0 when it sizes the container.
   */
  public Integer level;

  public final AppCompatImageView iconView;

  public final AppCompatTextView labelView;

  public final RelativeLayout container;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * container comes before labelView in the parameters, so subclasses must pass the views in this
   * order.
   */
  public LevelBaseBinding(Object object, View rootView, AppCompatImageView iconView,
      RelativeLayout container, AppCompatTextView labelView) {
    super(0, rootView, object);
    this.iconView = iconView;
    this.container = container;
    this.labelView = labelView;
  }

  public abstract void setLevel(Integer level);

  public static LevelBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_switch_monitor, parent, attachToParent);
  }
}
