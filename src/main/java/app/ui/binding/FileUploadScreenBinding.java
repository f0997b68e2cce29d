/*
 * Concrete binding for a screen whose layout includes a separate upload bar binding, stored in the
 * superclass as uploadBar. Construction resolves 13 slots, passes them to MainScreenBinding3,
 * links the included binding back to this one and then calls f(). a(), d() and f() each act on
 * this binding's own flag first and then forward to uploadBar. The included binding is therefore
 * reset, queried and processed together with its host.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class FileUploadScreenBinding extends MainScreenBinding3 {
  /**
   * Lists layout_file_access_upload_bar against slot 2, which the constructor casts to
   * LinearRowBinding. The leading 1 equals the slot the constructor passes on as emptyState, and
   * 13 matches the slot count given to h.
   */
  public static final com.google.common.reflect.x_2 includedLayouts;

  public static final SparseIntArray viewIndexes;

  public long dirtyFlags;

  static {
    (includedLayouts = new com.google.common.reflect.x_2(13)).p(1, new String[] {
          "layout_file_access_upload_bar"
        }, new int[] {
          2
        }, new int[] {
          2131493052
        });
    viewIndexes = new SparseIntArray();
    viewIndexes.put(2131297222, 3);
    viewIndexes.put(2131296780, 4);
    viewIndexes.put(2131296712, 5);
    viewIndexes.put(2131297085, 6);
    viewIndexes.put(2131297250, 7);
    viewIndexes.put(2131296866, 8);
    viewIndexes.put(2131297089, 9);
    viewIndexes.put(2131297317, 10);
    viewIndexes.put(2131296907, 11);
    viewIndexes.put(2131297130, 12);
  }

  public FileUploadScreenBinding(View root) {
    this(root,h(root,13,FileUploadScreenBinding.includedLayouts,FileUploadScreenBinding.viewIndexes));
  }

  private FileUploadScreenBinding(View root, Object[] bindings) {
    super(null,root,(AppCompatImageView)bindings[5],(LinearLayout)bindings[1],(LinearRowBinding)bindings[2],(LinearLayoutCompat)bindings[4],(SwipeRefreshLayout)bindings[8],(ProgressBar)bindings[11],(RecyclerView)bindings[6],(RecyclerView)bindings[9],(Toolbar)bindings[3],(AppCompatTextView)bindings[7],(AppCompatTextView)bindings[10]);
    this.dirtyFlags = -1;
    this.emptyState.setTag((Object)null);
    // The null check allows the included binding's slot to be empty; when it is present, this
    // binding is stored in its u field.
    if (this.uploadBar != null) {
      this.uploadBar.u = this;
    }
    ((RelativeLayout)bindings[0]).setTag((Object)null);
    k(root);
    f();
  }

  @Override
  public final void a() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    // The flags are cleared before the included binding's b() runs, so any bit set during that
    // call is kept for the next pass.
    this.uploadBar.b();
  }

  @Override
  public final boolean d() {
    synchronized(this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding counts as pending here even when this binding's own
    // flags are 0.
    return this.uploadBar.d();
  }

  @Override
  public final void f() {
    synchronized(this) {
      this.dirtyFlags = 0x2;
    }
    // The included binding is reset in the same call, before i(), so host and upload bar start out
    // together.
    this.uploadBar.f();
    this.i();
  }

  @Override
  public final boolean l(final int variableId, final Object variable) {
    return true;
  }
}
