/*
 * Concrete SimpleBinding with one view id mapped to slot 1 and no variables. The constructor
 * forwards the layout id, root view and binding component unchanged. f() sets dirtyFlags to 1, d()
 * reports whether it is nonzero, and a() clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

public final class SingleViewBinding extends SimpleBinding {
  public static final SparseIntArray viewIdMap;

  public long dirtyFlags;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131297281, 1);
  }

  public SingleViewBinding(int layoutId, View rootView, Object bindingComponent) {
    super(layoutId, rootView, bindingComponent);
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
