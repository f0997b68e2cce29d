package app.ui.binding;

import android.view.View;

import androidx.databinding.p_2;

/**
 * Has no views and no viewIdMap, only the dirty flag.
 */
public final class ViewStateBinding extends p_2 {

  public long mDirtyFlags;


  /**
   * Forwards localFieldId unchanged to the p_2 constructor.
   */
  public ViewStateBinding(int localFieldId, View root, Object parent) {
    super(localFieldId, root, parent);
  }

  @Override
  public final void a() {
    synchronized (this) {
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
      mDirtyFlags = 1L;
    }
    i();
  }

  @Override
  public final boolean l(int localFieldId, Object object) {
    return true;
  }
}
