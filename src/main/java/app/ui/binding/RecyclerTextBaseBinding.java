/*
 * Declares a layout with a RecyclerView and an AppCompatTextView, stored in final fields by the
 * constructor. inflate builds it from R.layout.dialog_group_more_options through DataBindingUtil
 * and casts the result to this class; attachToParent decides whether the root is added to parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerTextBaseBinding extends androidx.databinding.p_2 {
  public static final int DEFAULT_VALUE;

  public final RecyclerView recyclerView;

  public final AppCompatTextView textView;

  static {
    DEFAULT_VALUE = 0;
  }

  public RecyclerTextBaseBinding(Object object, View rootView, RecyclerView recyclerView,
      AppCompatTextView textView) {
    super(0, rootView, object);
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  public static RecyclerTextBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_group_more_options, parent, attachToParent);
  }
}
