/*
 * Declares a layout holding one RecyclerView, which the constructor stores in a final field after
 * passing 0, the root view and the binding component to the superclass.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseBinding2 extends androidx.databinding.p_2 {
  public final RecyclerView recyclerView;

  public RecyclerBaseBinding2(Object object, View rootView, RecyclerView recyclerView) {
    super(0, rootView, object);
    this.recyclerView = recyclerView;
  }
}
