/*
 * Binds a separator layout that has one view and no variables. The constructor stores its third
 * argument as overlayView. f() sets dirtyFlags to 1, so d() reports pending work until a() clears
 * it, and l() accepts any variable id without storing anything. inflate builds the binding from
 * R.layout.item_bottom_dialog_separator and casts the result to this class.
 */
package app.ui.binding;

import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class OverlayBinding extends androidx.databinding.p_2 {
  public static final int DEFAULT_VALUE;

  public long dirtyFlags;

  public final View overlayView;

  static {
    DEFAULT_VALUE = 0;
  }

  public OverlayBinding(Object bindingComponent,
      View rootView, View rootView2) {
    super(0, rootView, bindingComponent);
    this.overlayView = rootView2;
  }

  @Override
  public final void a() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  @Override
  public final boolean d() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final void f() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    i();
  }

  @Override
  public final boolean l(int variableId, Object variable) {
    return true;
  }

  public static OverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_bottom_dialog_separator, parent, attachToParent);
  }
}
