/*
 * Builds the host card binding from an inflated root. The public constructor gets a views array
 * from h using sViewsWithIds. The private constructor casts entries of that array into the base
 * fields, clears the root's tag, calls k(root) and then calls f(). After that, a() only clears the
 * flag word.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.p_2;

public final class HostDetailBinding extends HostCardBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Keys map to slots 1 through 9; slot 0 is the root, cast separately in the private
    // constructor.
    sViewsWithIds.put(2131297028, 1);
    sViewsWithIds.put(2131296714, 2);
    sViewsWithIds.put(2131296815, 3);
    sViewsWithIds.put(2131297297, 4);
    sViewsWithIds.put(2131297307, 5);
    sViewsWithIds.put(2131296817, 6);
    sViewsWithIds.put(2131297273, 7);
    sViewsWithIds.put(2131296785, 8);
    sViewsWithIds.put(2131296689, 9);
  }

  /**
   * The -1 from this initializer is replaced by 0x1 when the constructor calls f(), before the
   * constructor returns.
   */
  public long mDirtyFlags = -1L;
  public HostDetailBinding(@NonNull View root) {
    // The 10 is one more than the highest index the private constructor reads, which is 9.
    this( root, p_2.h(root, 10, null, sViewsWithIds));
  }

  private HostDetailBinding(View root, Object[] bindings) {
    super(null, root, (AppCompatImageView)bindings[9]
        , (AppCompatImageView)bindings[2]
        , (RelativeLayout)bindings[8]
        , (AppCompatTextView)bindings[7]
        , (AppCompatTextView)bindings[4]
        , (AppCompatTextView)bindings[5]
    );
    LinearLayoutCompat footerLayout = (LinearLayoutCompat)
        bindings[3];
    RelativeLayout headerLayout = (RelativeLayout)bindings[6];
    RelativeLayout bodyLayout = (RelativeLayout) bindings[1];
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
