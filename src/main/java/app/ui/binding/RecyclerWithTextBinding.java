/*
 * Holds a RecyclerView and a text view, set once by a subclass, and inflates the
 * dialog_radio_list_view layout into a binding of this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerWithTextBinding extends ViewDataBinding
{
  public static final int LAYOUT_ID;
  public final AppCompatTextView emptyView;
  public final RecyclerView recyclerView;

  public RecyclerWithTextBinding(Object viewBindingComponent, View root, RecyclerView recyclerView, AppCompatTextView emptyView)
  {
	  super(0, root, viewBindingComponent);
	  this.recyclerView = recyclerView;
	  this.emptyView = emptyView;
	  return;
  }

  static
  {
	  LAYOUT_ID = 0;
  }

  public static RecyclerWithTextBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view itself; the inferred return type requires that layout's binding to be a subclass of
    // this class.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_radio_list_view, null, false);
  }
}
