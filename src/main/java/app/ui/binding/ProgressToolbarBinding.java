/*
 * A concrete ProgressOverlayBinding built from four slots: slot 0 is the root RelativeLayout, slot
 * 1 the included layout_toolbar binding, and slot 2 the progress bar. As in
 * FileUploadScreenBinding, a(), d() and f() handle the binding's own flag first and then forward
 * to toolbarLayout. The constructor stores this binding in the toolbar binding's u field before
 * calling f().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public final class ProgressToolbarBinding extends ProgressOverlayBinding {
  public static final com.google.common.reflect.x_2 includedLayouts;

  public static final SparseIntArray viewIndexes;

  public long dirtyFlags;

  static {
    (includedLayouts = new com.google.common.reflect.x_2(4)).p(0, new String[] {
          "layout_toolbar"
        }, new int[] {
          1
        }, new int[] {
          2131493071
        });
    viewIndexes = new SparseIntArray();
    viewIndexes.put(2131297040, 2);
    viewIndexes.put(2131296621, 3);
  }

  public ProgressToolbarBinding(View root) {
    this(root,h(root,4,ProgressToolbarBinding.includedLayouts,ProgressToolbarBinding.viewIndexes));
  }

  private ProgressToolbarBinding(View root, Object[] bindings) {
    super(null,root,(ToolbarBinding2)bindings[1],(ProgressBar)bindings[2]);
    this.dirtyFlags = -1;
    if (this.toolbarLayout != null) {
      this.toolbarLayout.u = this;
    }
    ((RelativeLayout)bindings[0]).setTag((Object)null);
    k(root);
    f();
  }

  @Override
  public final void a() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    this.toolbarLayout.b();
  }

  @Override
  public final boolean d() {
    synchronized(this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the toolbar binding keeps this binding pending even when its own flags are
    // 0.
    return this.toolbarLayout.d();
  }

  @Override
  public final void f() {
    synchronized(this) {
      this.dirtyFlags = 0x2;
    }
    this.toolbarLayout.f();
    this.i();
  }

  @Override
  public final boolean l(final int variableId, final Object variable) {
    return true;
  }
}
