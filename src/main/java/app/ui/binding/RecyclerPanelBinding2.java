/*
 * A concrete RecyclerTextViewBaseBinding that resolves three slots and binds no variables: slot 0
 * is the root RelativeLayout, slot 1 a TextView and slot 2 a RecyclerView. During construction
 * dirtyFlags is set to -1 and then replaced by 0x1 through f(). a() only clears it, d() reports
 * whether it is non-zero, and l() returns true for every id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerPanelBinding2 extends RecyclerTextViewBaseBinding {
  public static final SparseIntArray viewIndexes;

  public long dirtyFlags;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(2131297240, 1);
    viewIndexes.put(2131297091, 2);
  }

  public RecyclerPanelBinding2(View root) {
    this(root,h(root,3,null,RecyclerPanelBinding2.viewIndexes));
  }

  private RecyclerPanelBinding2(View root, Object[] bindings) {
    super(null,root,(RecyclerView)bindings[2],(TextView)bindings[1]);
    this.dirtyFlags = -1;
    ((RelativeLayout)bindings[0]).setTag((Object)null);
    k(root);
    f();
  }

  @Override
  public final void a() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public final boolean d() {
    synchronized(this) {
      if (dirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public final void f() {
    synchronized(this) {
      this.dirtyFlags = 0x1;
    }
    this.i();
  }

  @Override
  public final boolean l(final int variableId, final Object variable) {
    return true;
  }
}
