/*
 * Holds a single Toolbar passed in ready-made and binds no variables. f() sets dirtyFlags to 0x1
 * and calls i(), a() clears it, d() reports whether it is set, and l() accepts every id.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.p_2;

public final class ToolbarOnlyBinding extends p_2 {
  public long dirtyFlags;

  public final Toolbar toolbar;

  public ToolbarOnlyBinding(Object component, View root, Toolbar toolbar) {
    super(0, root, component);
    this.toolbar = toolbar;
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
