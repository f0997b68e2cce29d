/*
 * Concrete icon-and-label binding whose views come in through the constructor. Its flag word is
 * set to 0x1 by f(), tested by d() and cleared by a(), each under the instance lock, and l()
 * accepts every variable id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class IconLabelBinding extends IconLabelBaseBinding2 {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131296673, 1);
    sViewsWithIds.put(2131297289, 2);
  }

  public long mDirtyFlags;

  public IconLabelBinding(@NonNull Object bindingComponent, @NonNull View root,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView label) {
    super(bindingComponent, root, icon, label );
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
      // The bit is set inside the lock, but i() runs only after the lock is released.
      mDirtyFlags = 0x1L;
    }
    i();
  }

  @Override
  public boolean l(int variableId, @Nullable Object variable) {
    return true;
  }

}
