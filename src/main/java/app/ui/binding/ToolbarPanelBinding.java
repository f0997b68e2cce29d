/*
 * Concrete ToolbarBinding2 that maps six view ids to slots 1 to 6 but receives only the toolbar in
 * its constructor. f() sets dirtyFlags to 1, d() reports a nonzero value, a() resets it to 0, and
 * l() returns true for any id without storing anything.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarPanelBinding extends ToolbarBinding2 {
  public static final SparseIntArray viewIdMap;

  public long dirtyFlags;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131297222, 1);
    viewIdMap.put(2131296741, 2);
    viewIdMap.put(2131297120, 3);
    viewIdMap.put(2131296736, 4);
    viewIdMap.put(2131296570, 5);
    viewIdMap.put(2131296737, 6);
  }

  public ToolbarPanelBinding(Object bindingComponent,
      View rootView, Toolbar toolbar) {
    super(bindingComponent, rootView, toolbar);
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
