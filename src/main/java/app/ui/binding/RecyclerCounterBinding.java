package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerCounterBinding extends RecyclerTextBinding {

  /**
   * Maps two ids to indices 1 and 2. R.id.layout_top_label also appears in CounterPanelBinding's
   * separate map.
   */
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  public long mDirtyFlags;

  static {
    viewIdMap.put(R.id.layout_top_label, 1);
    viewIdMap.put(R.id.layout_center_layout_list, 2);
  }

  public RecyclerCounterBinding(Object parent, View root, RecyclerView recyclerView, AppCompatTextView textView) {
    super(parent, root, recyclerView, textView);
  }

  @Override
  public final void a() {
    synchronized (this) {
      // Clears the flags under this object's lock.
      mDirtyFlags = 0;
    }
  }

  @Override
  public final boolean d() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void f() {
    synchronized (this) {
      // Sets the flag to 1 under the lock, then calls i() after releasing it.
      mDirtyFlags = 1L;
    }
    i();
  }

  @Override
  public final boolean l(int localFieldId, Object object) {
    // Returns true for every field id and object.
    return true;
  }
}
