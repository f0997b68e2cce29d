/*
 * A concrete InputFieldBinding2 whose a(), d() and f() each act on its own dirty flag and then
 * forward to the included headerLayout binding. Resetting or processing this binding therefore
 * also resets or processes the header. It takes its views ready-made, so dirtyFlags stays 0 until
 * f() sets bit 0x2.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputWithLoaderBinding extends InputFieldBinding2 {
  /**
   * Lists layout_button_wave_loader at slot 2 and sizes the table for 5 slots, and viewIndexes
   * adds slots 3 and 4.
   */
  public static final com.google.common.reflect.x_2 includedLayouts;

  public static final SparseIntArray viewIndexes;

  public long dirtyFlags;

  static {
    (includedLayouts = new com.google.common.reflect.x_2(5)).p(1, new String[] {
          "layout_button_wave_loader"
        }, new int[] {
          2
        }, new int[] {
          2131493047
        });
    viewIndexes = new SparseIntArray();
    viewIndexes.put(2131296991, 3);
    viewIndexes.put(2131296571, 4);
  }

  public InputWithLoaderBinding(Object component, View root, WaveLoaderPanelBinding headerLayout,
      TextInputEditText inputEditText, LinearLayoutCompat buttonRow, TextInputLayout inputLayout) {
    super(component, root, headerLayout, inputEditText, buttonRow, inputLayout);
  }

  @Override
  public final void a() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
    this.headerLayout.b();
  }

  @Override
  public final boolean d() {
    synchronized(this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    // Otherwise the answer comes from the header binding, so its pending work keeps this binding
    // pending.
    return this.headerLayout.d();
  }

  @Override
  public final void f() {
    synchronized(this) {
      this.dirtyFlags = 0x2;
    }
    this.headerLayout.f();
    this.i();
  }

  @Override
  public final boolean l(final int variableId, final Object variable) {
    return true;
  }
}
