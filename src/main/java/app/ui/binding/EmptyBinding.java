package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

/**
 * Holds no views, only the dirty flag and the shared a(), d(), f() and l() overrides.
 */
public final class EmptyBinding extends p_2 {

  public static final int DEFAULT_VALUE;

  public long mDirtyFlags;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * Forwards localFieldId unchanged, whereas the view holders pass a fixed 0 or 2.
   */
  public EmptyBinding(int localFieldId, View root, Object parent) {
    super(localFieldId, root, parent);
  }

  @Override
  public final void a() {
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
      mDirtyFlags = 1L;
    }
    i();
  }

  @Override
  public final boolean l(int localFieldId, Object object) {
    return true;
  }

  public static EmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_settings_divider, parent, attachToParent);
  }
}
