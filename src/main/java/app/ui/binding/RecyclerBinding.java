/*
 * Concrete binding for the single-RecyclerView layout: one view id maps to slot 1, and the class
 * has no variables. f() sets dirtyFlags to 1, d() returns true while it is nonzero, and a() sets
 * it back to 0 without touching the RecyclerView.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding extends RecyclerBaseBinding2 {
  public static final SparseIntArray viewIdMap;

  public long dirtyFlags;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131297057, 1);
  }

  public RecyclerBinding(Object bindingComponent,
      View rootView, RecyclerView recyclerView) {
    super(bindingComponent, rootView, recyclerView);
  }

  @Override
  public final void a() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  @Override
  public final boolean d() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final void f() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    i();
  }

  @Override
  public final boolean l(int variableId, Object variable) {
    return true;
  }
}
