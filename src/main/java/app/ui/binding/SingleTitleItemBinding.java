/*
 * A concrete ItemTitleBinding that receives its title view ready-made and binds no variables. Its
 * only state is dirtyFlags: f() sets it to 0x1, a() clears it, d() reports it, and l() returns
 * true for every id without storing anything.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public final class SingleTitleItemBinding extends ItemTitleBinding {
  public static final SparseIntArray viewIndexes;

  public long dirtyFlags;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(2131297359, 1);
  }

  public SingleTitleItemBinding(Object component, View root, TextView titleView) {
    super(component, root, titleView);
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
