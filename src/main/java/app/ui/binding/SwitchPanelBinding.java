package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

public final class SwitchPanelBinding extends SwitchSettingBinding {

  /**
   * Maps the four switch-row view ids to indices 1 through 4.
   */
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  public long mDirtyFlags;

  static {
    viewIdMap.put(R.id.layout_switch_icon, 1);
    viewIdMap.put(R.id.layout_switch_value, 2);
    viewIdMap.put(R.id.layout_switch_divider, 3);
    viewIdMap.put(R.id.layout_switch_text, 4);
  }

  public SwitchPanelBinding(Object parent, View root, AppCompatImageView iconView, SwitchCompat switchView, View dividerView, AppCompatTextView textView) {
    super(parent, root, iconView, switchView, dividerView, textView);
  }

  @Override
  public final void a() {
    // a(), d() and f() all use this object's lock around mDirtyFlags.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public final boolean d() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void f() {
    synchronized (this) {
      // Once this is set to 1, d() reports true until a() sets the flag back to 0.
      mDirtyFlags = 1L;
    }
    i();
  }

  @Override
  public final boolean l(int localFieldId, Object object) {
    // Returns true for any field id and object.
    return true;
  }
}
