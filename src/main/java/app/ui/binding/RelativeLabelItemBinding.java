/*
 * Builds a two-label binding from an inflated root. The public constructor asks h for the views
 * array with a count of 3. The private constructor passes slots 2 and 1 to TwoLineTextBinding,
 * clears the tag of the root at slot 0, calls k(root) and then calls f().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

public final class RelativeLabelItemBinding extends TwoLineTextBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131297307, 1);
    sViewsWithIds.put(2131296438, 2);
  }

  /**
   * The -1 set here is overwritten with 0x1 by the f() call at the end of the constructor.
   */
  public long mDirtyFlags = -1L;
  public RelativeLabelItemBinding(@NonNull View root) {
    this( root, p_2.h(root, 3, null, sViewsWithIds));
  }

  private RelativeLabelItemBinding(View root, Object[] bindings) {
    // Slot 2 goes first and slot 1 second, the reverse of their slot order.
    super(null, root, (AppCompatTextView)bindings[2]
        , (AppCompatTextView)bindings[1]
    );
    ((RelativeLayout)bindings[0]).setTag(null);
    k(root);
    f();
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
