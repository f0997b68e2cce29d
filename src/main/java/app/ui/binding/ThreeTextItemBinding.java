/*
 * Concrete three-text binding that forwards its views to ThreeTextBaseBinding and tracks a flag
 * word. f() sets the word to 0x1 and then calls i(), d() reports whether it is non-zero, and a()
 * sets it back to zero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ThreeTextItemBinding extends ThreeTextBaseBinding {
  public ThreeTextItemBinding(@NonNull Object bindingComponent, @NonNull View root,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText) {
    super(bindingComponent, root, firstText, secondText, thirdText );
  }
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Four keys, each mapped to its own slot from 1 to 4.
    sViewsWithIds.put(2131297289, 1);
    sViewsWithIds.put(2131297307, 2);
    sViewsWithIds.put(2131296394, 3);
    sViewsWithIds.put(2131296434, 4);
  }

  public long mDirtyFlags;

  @Override
  public void a() {
    // Clearing the flag is the whole pass here; no text view is written.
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
