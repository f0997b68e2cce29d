/*
 * Binds a dialog layout that includes two progress-bar layouts, on top of DialogBinding, whose
 * constructor takes the close button, content frame, two layouts, the title text and two included
 * bindings. The static tables list those two included layouts at slots 2 and 3 under slot 1, and
 * four more views at slots 4 to 7. Its only state is one flag word. f() sets it and forwards to
 * controlsBinding and navBinding, d() reports pending work from itself or either of them, and a()
 * clears it and calls b() on both.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class FileAccessProgressBinding extends DialogBinding {
  public static final com.google.common.reflect.x_2 includedLayouts;

  public static final SparseIntArray viewIdMap;

  public long dirtyFlags;

  static {
    includedLayouts = new com.google.common.reflect.x_2(8);
    // The layout names, the slots 2 and 3 and the two ids are matched by position, all under slot
    // 1.
    includedLayouts.p(1, new String[] { "layout_file_access_upload_progress_bar", "layout_file_access_download_progress_bar" }, new int[] { 2, 3 }, new int[] { 2131493053, 2131493050 });
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131296843, 4);
    viewIdMap.put(2131297304, 5);
    viewIdMap.put(2131296408, 6);
    viewIdMap.put(2131296589, 7);
  }

  public FileAccessProgressBinding(Object bindingComponent, View rootView, AppCompatButton closeButton, FrameLayout contentFrame,
       LinearLayoutCompat mainLayout, IncludeFileAccessToolbarBinding navBinding, RelativeLayout
      navRoot, LinearLayoutCompat closeRoot, CardHeaderBaseBinding controlsBinding, AppCompatTextView
      titleText) {
    super(bindingComponent, rootView, closeButton, contentFrame, mainLayout, navBinding, navRoot, closeRoot, controlsBinding, titleText);
  }

  @Override
  public final void a() {
    synchronized(this) {
        dirtyFlags = 0;
    }
    controlsBinding.b();
    navBinding.b();
  }

  @Override
  public final boolean d() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (controlsBinding.d()) {
        return true;
    }
    if (navBinding.d()) {
        return true;
    }
    return false;
  }

  @Override
  public final void f() {
    synchronized(this) {
        // Assigns 4 rather than OR-ing, so any earlier bits are replaced.
        dirtyFlags = 4;
    }
    controlsBinding.f();
    navBinding.f();
    i();
  }

  @Override
  public final boolean l(int variableId, Object variable) {
    // Returns true for any id and stores nothing.
    return true;
  }
}
