/*
 * Concrete binding for the tabbed screen, mapping seven view ids to slots 1 to 7 and holding no
 * variables. The constructor forwards all eight views to TabLayoutBaseBinding. f() sets dirtyFlags
 * to 1, d() reports it while nonzero, a() resets it without touching any view, and l() returns
 * true for every id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

public final class TabLayoutBinding extends TabLayoutBaseBinding {
  public static final SparseIntArray viewIdMap;

  public long dirtyFlags;

  static {
    viewIdMap = new SparseIntArray();
    // Some keys here also appear in other bindings' maps under different slots: 2131297222 is slot
    // 5 in FileListBinding, and 2131296843 and 2131296408 are slots 4 and 6 in
    // FileAccessProgressBinding. Each table belongs only to its own class.
    viewIdMap.put(2131297222, 1);
    viewIdMap.put(2131297353, 2);
    viewIdMap.put(2131297345, 3);
    viewIdMap.put(2131297179, 4);
    viewIdMap.put(2131296607, 5);
    viewIdMap.put(2131296843, 6);
    viewIdMap.put(2131296408, 7);
  }

  public TabLayoutBinding(Object bindingComponent,
      View rootView, RelativeLayout headerLayout, AppCompatButton actionButton,
      FrameLayout tabContainer, LinearLayout tabLayout, TabLayout tabbedContent, Toolbar toolbar,
      TextView titleText, TextView subtitleText) {
    super(bindingComponent, rootView, headerLayout, actionButton, tabContainer, tabLayout, tabbedContent, toolbar, titleText, subtitleText);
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
