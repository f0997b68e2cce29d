/*
 * Concrete binding for InputFieldBaseBinding's five views, which it receives already built. Its
 * flag word is set to 0x1 by f(), tested by d() and cleared by a(), each under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputFormBinding extends InputFieldBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // These are the same five keys and slots, 1 to 5, as in FormBinding's table.
    sViewsWithIds.put(2131297353, 1);
    sViewsWithIds.put(2131296818, 2);
    sViewsWithIds.put(2131296566, 3);
    sViewsWithIds.put(2131296432, 4);
    sViewsWithIds.put(2131296438, 5);
  }

  public long mDirtyFlags;

  public InputFormBinding(@NonNull Object bindingComponent, @NonNull View root,
      @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText,
      @NonNull TextInputEditText inputField, @NonNull TextInputLayout inputLayout,
      @NonNull AppCompatTextView thirdText) {
    super(bindingComponent, root, firstText, secondText, inputField, inputLayout, thirdText );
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
    // This returns true for any id without storing the value or raising a flag.
    return true;
  }

}
