/*
 * Drives the four margins of one container view, customDropLayout, from a single Boolean,
 * mEnabled. setEnabled() can be called directly or reached through l() with id 3. It stores the
 * value, sets bit 0x1 and calls i(), while f() sets bit 0x2 during construction. a() takes and
 * clears the bits under the lock and, when either bit is present, rewrites all four margins from
 * integer resources chosen by the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fennetra.viewer.utils.ViewerUtils;
import com.fennetra.viewer.utils.loader.WaveLoader;

public final class ConnectionPanelBinding extends WaveLoaderBaseBinding {
  public static final SparseIntArray viewIndexes;

  public long dirtyFlags;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(2131297222, 2);
    viewIndexes.put(2131296806, 3);
    viewIndexes.put(2131297219, 4);
    viewIndexes.put(2131296880, 5);
    viewIndexes.put(2131296561, 6);
    viewIndexes.put(2131296825, 7);
    viewIndexes.put(2131297380, 8);
    viewIndexes.put(2131296632, 9);
    viewIndexes.put(2131296633, 10);
    viewIndexes.put(2131296823, 11);
    viewIndexes.put(2131296429, 12);
    viewIndexes.put(2131296448, 13);
    viewIndexes.put(2131297021, 14);
  }

  public ConnectionPanelBinding(View root) {
    // The viewIndexes values cover slots 2 to 14, and the private constructor reads slots 0 and 1
    // directly, which accounts for the 15 passed here.
    this(root,h(root,15,null,ConnectionPanelBinding.viewIndexes));
  }

  private ConnectionPanelBinding(View root, Object[] bindings) {
    // Slots are handed to the superclass in its parameter order, not slot order: slot 12 goes
    // first as the WaveLoader, and slot 2 goes last as the Toolbar.
    super(null,root,(WaveLoader)bindings[12],(TextView)bindings[13],(AutoCompleteTextView)bindings[6],(ImageButton)bindings[9],(LinearLayout)bindings[1],(RelativeLayout)bindings[11],(RelativeLayout)bindings[7],(View)bindings[14],(Toolbar)bindings[2]);
    this.dirtyFlags = -1;
    this.customDropLayout.setTag((Object)null);
    ((RelativeLayout)bindings[0]).setTag((Object)null);
    k(root);
    f();
  }

  @Override
  public final void a() {
    final long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final Boolean enabled = this.mEnabled;
    // Mask 0x3 is set by either setEnabled (0x1) or the initial f() (0x2), so the margins are
    // always computed on the first pass after construction.
    final long enabledDirty = dirtyFlags & 0x3;
    boolean isEnabled = false;
    if (enabledDirty != 0) {
      isEnabled = j(enabled);
    }
    if (enabledDirty != 0) {
      // Margins switch between two dimension sets depending on the bound flag
      final View view = this.customDropLayout;
      // The cast requires the container's layout params to be MarginLayoutParams; any other type
      // throws ClassCastException here.
      final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
      float density;
      if (isEnabled) {
        density = view.getContext().getResources().getInteger(2131361802);
      }
      else {
        density = view.getContext().getResources().getInteger(2131361803);
      }
      // The integer resource value is widened to float, passed through ViewerUtils.dpToPx, and
      // truncated to int by the cast when stored.
      layoutParams.leftMargin = (int)ViewerUtils.dpToPx(view.getContext(), density);
      if (isEnabled) {
        density = view.getContext().getResources().getInteger(2131361802);
      }
      else {
        density = view.getContext().getResources().getInteger(2131361803);
      }
      layoutParams.rightMargin = (int)ViewerUtils.dpToPx(view.getContext(), density);
      // Top and bottom read a second pair of resources, so horizontal and vertical margins can
      // differ in each state.
      if (isEnabled) {
        density = view.getContext().getResources().getInteger(2131361804);
      }
      else {
        density = view.getContext().getResources().getInteger(2131361805);
      }
      layoutParams.topMargin = (int)ViewerUtils.dpToPx(view.getContext(), density);
      if (isEnabled) {
        density = view.getContext().getResources().getInteger(2131361804);
      }
      else {
        density = view.getContext().getResources().getInteger(2131361805);
      }
      layoutParams.bottomMargin = (int)ViewerUtils.dpToPx(view.getContext(), density);
      // Writing the fields only changes the params object; passing it back through setLayoutParams
      // makes the view apply the new margins.
      view.setLayoutParams(layoutParams);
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
      this.dirtyFlags = 0x2;
    }
    this.i();
  }

  @Override
  public final boolean l(final int variableId, final Object variable) {
    // Only id 3 is handled; any other id returns false without touching state.
    if (3 != variableId) {
      return false;
    }
    this.setEnabled((Boolean)variable);
    return true;
  }

  @Override
  public final void setEnabled(Boolean enabled) {
    this.mEnabled = enabled;
    synchronized(this) {
      this.dirtyFlags |= 0x1;
    }
    // Notifies with id 3, the same id l() accepts for this value.
    this.notifyPropertyChanged(3);
    this.i();
  }
}
