package app.ui.binding;

import android.view.View;

/**
 * Wraps a single view with no variables; overlayView is the third constructor argument, kept apart
 * from rootView.
 */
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
}
