package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.p_2;

/**
 * Holds a RecyclerView and a text view. RecyclerCounterBinding passes both through unchanged.
 */
public abstract class RecyclerTextBinding extends p_2 {

  public static final int DEFAULT_VALUE;

  public final RecyclerView recyclerView;


  public final AppCompatTextView textView;

  static {
    DEFAULT_VALUE = 0;
  }

  public RecyclerTextBinding(Object parent, View root, RecyclerView recyclerView, AppCompatTextView textView) {
    super(0, root, parent);
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  public static RecyclerTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_filter_options, parent, attachToParent);
  }
}
