/*
 * Binding with no view fields of its own; its only state is the flag word that f(), d() and a()
 * manage under the instance lock.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.p_2;

public final class PlainBinding extends p_2 {
  public static final int NO_TAG = 0;
  public long mDirtyFlags;

  /**
   * The three arguments go straight to p_2 in the same order.
   */
  public PlainBinding(int fieldCount, @NonNull View root, @NonNull Object bindingComponent) {
    super(fieldCount, root, bindingComponent);
  }

  @Override
  public void a() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean d() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void f() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    i();
  }

  @Override
  public boolean l(int variableId, @Nullable Object variable) {
    return true;
  }

}
