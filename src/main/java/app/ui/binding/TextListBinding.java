package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public final class TextListBinding extends TextBaseBinding {

  /**
   * A single entry maps R.id.simple_label to index 1.
   */
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  public long mDirtyFlags;

  static {
    viewIdMap.put(R.id.simple_label, 1);
  }

  public TextListBinding(Object parent, View root, TextView textView) {
    super(parent, root, textView);
  }

  @Override
  public final void a() {
    synchronized (this) {
      // Clears the flags under the shared lock.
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
      // Sets the flag to 1 under the lock, then calls i() outside it.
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
