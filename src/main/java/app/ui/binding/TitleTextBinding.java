/*
 * Holds one title text view and a mutable text value that a subclass writes from setVariable and
 * applies when rebinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleTextBinding extends ViewDataBinding
{
  public String text;
  public final TextView titleView;

  public TitleTextBinding(Object viewBindingComponent, View root, TextView titleView)
  {
	  super(0, root, viewBindingComponent);
	  this.titleView = titleView;
	  return;
  }
}
