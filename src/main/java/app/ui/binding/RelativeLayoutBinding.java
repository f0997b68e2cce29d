/*
 * Concrete binding for a single RelativeLayout container, with seven keys in its table. f() raises
 * its flag word to 0x1 and then calls i(), d() tests the word and a() clears it, each step taking
 * the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RelativeLayoutBinding extends RelativeBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Seven keys, each mapped to its own slot from 1 to 7.
    sViewsWithIds.put(2131296830, 1);
    sViewsWithIds.put(2131296674, 2);
    sViewsWithIds.put(2131296659, 3);
    sViewsWithIds.put(2131296820, 4);
    sViewsWithIds.put(2131296718, 5);
    sViewsWithIds.put(2131297300, 6);
    sViewsWithIds.put(2131296681, 7);
  }

  public long mDirtyFlags;
  public RelativeLayoutBinding(@NonNull Object bindingComponent, @NonNull View root,
      @NonNull RelativeLayout container) {
    super(bindingComponent, root, container );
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
    // Any id counts as set, and the value is not kept.
    return true;
  }

}
