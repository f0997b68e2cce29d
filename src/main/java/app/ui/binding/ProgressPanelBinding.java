/*
 * Concrete binding for the progress dialog layout, with six view ids mapped to slots 1 to 6 and no
 * variables. The constructor forwards the five views to ProgressBaseBinding unchanged. f() sets
 * dirtyFlags to 1, d() reports true while it is nonzero, and a() clears it without updating any
 * view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ProgressPanelBinding extends ProgressBaseBinding {
  public static final SparseIntArray viewIdMap;

  public long dirtyFlags;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131297217, 1);
    viewIdMap.put(2131297307, 2);
    viewIdMap.put(2131297039, 3);
    viewIdMap.put(2131297326, 4);
    viewIdMap.put(2131297327, 5);
    viewIdMap.put(2131296394, 6);
  }

  public ProgressPanelBinding(Object bindingComponent,
      View rootView, TextView titleText, LinearProgressIndicator progressBar, TextView
      labelOne, TextView labelTwo, TextView labelThree) {
    super(bindingComponent, rootView, titleText, progressBar, labelOne, labelTwo, labelThree);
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
    // Returns true for any id and keeps no value.
    return true;
  }
}
