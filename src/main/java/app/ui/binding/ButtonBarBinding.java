/*
 * Holds four image buttons for one layout and a flag word guarded by the instance lock. f() raises
 * the flag and then calls i(), d() reports it, and a() clears it without touching any button.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ButtonBarBinding extends ImageButtonBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131296756, 1);
    sViewsWithIds.put(2131296721, 2);
    sViewsWithIds.put(2131296675, 3);
    sViewsWithIds.put(2131296732, 4);
  }

  /**
   * This starts at 0 because the constructor never calls f(). For example, a new instance gives
   * d() false; after f() the word is 0x1 and d() gives true; after a() it is 0 again.
   */
  public long mDirtyFlags;

  public ButtonBarBinding(@NonNull Object bindingComponent, @NonNull View root,
      @NonNull ImageButton firstButton, @NonNull ImageButton secondButton,
      @NonNull ImageButton thirdButton, @NonNull ImageButton fourthButton) {
    super(bindingComponent, root, firstButton, secondButton, thirdButton, fourthButton );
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
    // Any id and value pass, nothing is stored, and the answer is always true.
    return true;
  }

}
