/*
 * A concrete RecyclerTextBaseBinding that receives a RecyclerView and a header text view
 * ready-made and binds no variables. Its only state is dirtyFlags: f() sets bit 0x1 and calls i(),
 * a() clears it, d() reports it, and l() returns true for every id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class ListItemBinding2 extends RecyclerTextBaseBinding {
  public static final SparseIntArray viewIndexes;

  public long dirtyFlags;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(2131297217, 1);
    viewIndexes.put(2131297054, 2);
  }

  public ListItemBinding2(Object component, View root, RecyclerView recyclerView,
      AppCompatTextView headerText) {
    super(component, root, recyclerView, headerText);
  }

  @Override
  public final void a() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public final boolean d() {
    synchronized(this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void f() {
    synchronized(this) {
      this.dirtyFlags = 0x1;
    }
    i();
  }

  @Override
  public final boolean l(int variableId, Object variable) {
    return true;
  }
}
