/*
 * Holds one text view set by a subclass and inflates the dialog_progress_bar layout into a binding
 * of this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding
{
  public static final int LAYOUT_ID;
  public final AppCompatTextView titleView;

  public SingleTextBinding(Object viewBindingComponent, View root, AppCompatTextView titleView)
  {
	  super(0, root, viewBindingComponent);
	  this.titleView = titleView;
	  return;
  }

  static
  {
	  LAYOUT_ID = 0;
  }

  public static SingleTextBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root is standalone, and that layout's
    // binding must be a SingleTextBinding subclass.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_progress_bar, null, false);
  }
}
