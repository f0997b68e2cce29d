package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.p_2;

/**
 * Holds a single RecyclerView. RecyclerListBinding2 passes it through unchanged.
 */
public abstract class RecyclerBaseBinding extends p_2 {

  public static final int DEFAULT_VALUE;

  public final RecyclerView recyclerView;

  static {
    DEFAULT_VALUE = 0;
  }

  public RecyclerBaseBinding(Object parent, View root, RecyclerView recyclerView) {
    super(0, root, parent);
    this.recyclerView = recyclerView;
  }
}
