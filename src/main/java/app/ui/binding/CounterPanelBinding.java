package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class CounterPanelBinding extends StatsRowBinding {

  /**
   * Four view ids map to indices 1 through 4. RecyclerCounterBinding also maps
   * R.id.layout_top_label, in its own separate map.
   */
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  public long mDirtyFlags;

  static {
    viewIdMap.put(R.id.layout_top_label, 1);
    viewIdMap.put(R.id.layout_top_start_as_title_variant, 2);
    viewIdMap.put(R.id.layout_top_center_left_start_title_variant, 3);
    viewIdMap.put(R.id.layout_top_center_right_end_title_variant, 4);
  }

  public CounterPanelBinding(Object parent, View root, AppCompatTextView labelText, AppCompatTextView valueText, AppCompatTextView unitText, AppCompatTextView footerText) {
    super(parent, root, labelText, valueText, unitText, footerText);
  }

  @Override
  public final void a() {
    // Clears the flags under this object's lock.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public final boolean d() {
    synchronized (this) {
      // Any nonzero value is reported as dirty.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void f() {
    synchronized (this) {
      // Sets 1 under the lock, then calls i() outside it.
      mDirtyFlags = 1L;
    }
    i();
  }

  @Override
  public final boolean l(int localFieldId, Object object) {
    // Returns true for every field id and object.
    return true;
  }
}
