/*
 * Abstract base that stores a single TextView for a title row; SingleTitleItemBinding, in this
 * package, extends it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.p_2;

public abstract class ItemTitleBinding extends p_2 {
  public static final int localFieldCount = 0;

  public final TextView titleView;

  public ItemTitleBinding(Object component, View root, TextView titleView) {
    super(localFieldCount, root, component);
    this.titleView = titleView;
  }
}
