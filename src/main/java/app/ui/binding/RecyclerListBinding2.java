package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerListBinding2 extends RecyclerBaseBinding {

  /**
   * A single numeric id maps to index 1, and it is the only entry.
   */
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  public long mDirtyFlags;

  static {
    viewIdMap.put(2131297090, 1);
  }

  public RecyclerListBinding2(Object parent, View root, RecyclerView recyclerView) {
    super(parent, root, recyclerView);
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
