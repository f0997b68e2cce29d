/*
 * Declares a layout with a RecyclerView and a plain TextView. inflate builds it from
 * R.layout.fragment_file_access_more_options through DataBindingUtil and casts the result to this
 * class; the root is added to parent only when attachToParent is true.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerTextViewBaseBinding extends androidx.databinding.p_2 {
  public static final int DEFAULT_VALUE;

  public final RecyclerView recyclerView;

  public final TextView textView;

  static {
    DEFAULT_VALUE = 0;
  }

  public RecyclerTextViewBaseBinding(Object object, View rootView, RecyclerView recyclerView,
      TextView textView) {
    super(0, rootView, object);
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  public static RecyclerTextViewBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_file_access_more_options, parent, attachToParent);
  }
}
