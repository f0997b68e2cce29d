/*
 * Binding whose icon view and label view go to the IconTextBinding constructor. Its own state is a
 * flag word that f() sets to 0x1 and a() resets, and d() reports whether it is non-zero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ImageTextItemBinding2 extends IconTextBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131297307, 1);
    sViewsWithIds.put(2131296457, 2);
  }

  /**
   * No constructor call sets this, so a new instance reports d() false until f() is called.
   */
  public long mDirtyFlags;

  public ImageTextItemBinding2(@NonNull Object bindingComponent, @NonNull View root,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView labelView) {
    super(bindingComponent, root, iconView, labelView );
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
