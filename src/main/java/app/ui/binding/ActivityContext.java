package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.reflect.x_2;

import androidx.databinding.p_2;

public final class ActivityContext extends LoginFormBinding {

  /**
   * Entries 0 and 1 below place the toolbar layout at index 2 and the wave loader layout at index
   * 3.
   */
  public static final x_2 includedLayouts = new x_2(8);

  public static final SparseIntArray viewIdMap;

  public long mDirtyFlags = -1;

  static {
    // Indices 2 and 3 must match the casts of bindings[2] and bindings[3] in the private
    // constructor.
    includedLayouts.p(0,
        new String[] { "layout_toolbar" },
        new int[] { 2 },
        new int[] { R.layout.layout_toolbar });
    includedLayouts.p(1,
        new String[] { "layout_button_wave_loader" },
        new int[] { 3 },
        new int[] { R.layout.layout_button_wave_loader });
    viewIdMap = new SparseIntArray();
    // Plain views take indices 4 to 7. Indices 0 and 1 hold the root and the content container,
    // and 2 and 3 hold the included layouts.
    viewIdMap.put(R.id.name_text_layout, 4);
    viewIdMap.put(R.id.name_text, 5);
    viewIdMap.put(R.id.email_text, 6);
    viewIdMap.put(R.id.email_text_layout, 7);
  }

  public ActivityContext(View root) {
    this(root, p_2.h(root, 8, includedLayouts, viewIdMap));
  }

  private ActivityContext(View root, Object[] bindings) {
    super(null, root,
        (WaveLoaderPanelBinding) bindings[3],
        (TextInputEditText) bindings[5],
        (TextInputEditText) bindings[7],
        (TextInputLayout) bindings[4],
        (TextInputLayout) bindings[6],
        (LinearLayout) bindings[1],
        (ToolbarBinding2) bindings[2]);
    // link the included bindings back to this containing binding
    if (this.waveLoaderBinding != null) {
      // Each included binding has its u field set to this object, but only when its slot is
      // non-null.
      this.waveLoaderBinding.u = this;
    }
    this.contentContainer.setTag(null);
    if (this.toolbarBinding != null) {
      this.toolbarBinding.u = this;
    }
    ((RelativeLayout) bindings[0]).setTag(null);
    // Runs after both included bindings are linked and both tags are cleared.
    k(root);
    f();
  }

  @Override
  public final void a() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // Clears this binding's own flags first, then calls b() on the toolbar and afterwards on the
    // wave loader.
    toolbarBinding.b();
    waveLoaderBinding.b();
  }

  @Override
  public final boolean d() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Dirty if this binding or either included binding reports dirty. The children are checked
    // outside the lock, toolbar first.
    if (toolbarBinding.d()) {
      return true;
    }
    if (waveLoaderBinding.d()) {
      return true;
    }
    return false;
  }

  @Override
  public final void f() {
    synchronized (this) {
      // Uses 4 rather than 1, which is fine because d() only tests for nonzero. The children's f()
      // calls run before i().
      mDirtyFlags = 4;
    }
    toolbarBinding.f();
    waveLoaderBinding.f();
    i();
  }

  @Override
  public final boolean l(int localFieldId, Object object) {
    return true;
  }
}
