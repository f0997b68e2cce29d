/*
 * Concrete LinearTextBinding with one view id mapped to slot 1 and no variables. The constructor
 * forwards a LinearLayout and a TextView unchanged. f() sets dirtyFlags to 1, d() reports it while
 * nonzero, a() clears it, and l() accepts any id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TextPanelBinding2 extends LinearTextBinding {
  public static final SparseIntArray viewIdMap;

  public long dirtyFlags;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131297285, 1);
  }

  public TextPanelBinding2(Object bindingComponent,
      View rootView, LinearLayout linearLayout, TextView textView) {
    super(bindingComponent, rootView, linearLayout, textView);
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
