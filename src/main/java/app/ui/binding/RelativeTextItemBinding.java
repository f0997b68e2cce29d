/*
 * Binding that passes a RelativeLayout container and a message text view to the BannerBinding
 * constructor. It keeps a flag word that f() sets to 0x1, d() tests and a() clears under the
 * instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RelativeTextItemBinding extends BannerBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // A single key, mapped to slot 1.
    sViewsWithIds.put(2131297295, 1);
  }

  public long mDirtyFlags;

  public RelativeTextItemBinding(@NonNull Object bindingComponent, @NonNull View root,
      @NonNull RelativeLayout container, @NonNull TextView messageView) {
    super(bindingComponent, root, container, messageView );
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
    // No id is rejected, and no value is kept.
    return true;
  }

}
