/*
 * Concrete binding for the form views in FormBaseBinding. It hands the five views it receives
 * straight to the base and keeps a flag word that f() sets to 0x1, d() tests and a() clears, each
 * under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding extends FormBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Five keys mapped one each to slots 1 through 5; InputFormBinding's table carries the same
    // five keys and slots.
    sViewsWithIds.put(2131297353, 1);
    sViewsWithIds.put(2131296818, 2);
    sViewsWithIds.put(2131296566, 3);
    sViewsWithIds.put(2131296432, 4);
    sViewsWithIds.put(2131296438, 5);
  }

  public long mDirtyFlags;

  public FormBinding(@NonNull Object bindingComponent, @NonNull View root,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextInputEditText inputField,
      @NonNull TextInputLayout inputLayout, @NonNull TextView thirdText) {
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
      // This assigns rather than ORs, so any earlier bits are replaced by the single bit 0x1.
      mDirtyFlags = 0x1L;
    }
    i();
  }

  @Override
  public boolean l(int variableId, @Nullable Object variable) {
    return true;
  }

}
