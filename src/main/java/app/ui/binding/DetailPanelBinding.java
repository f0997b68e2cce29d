/*
 * A concrete ContentPanelBinding that takes its views ready-made and tracks only a dirty flag,
 * with no bound variables. f() sets bit 0x1 and calls i(), a() clears the flags without touching
 * any view, d() reports whether a bit is still set, and l() accepts every id while storing
 * nothing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class DetailPanelBinding extends ContentPanelBinding {
  public static final SparseIntArray viewIndexes;

  /**
   * Starts at 0 because this constructor never assigns it; only f() raises it.
   */
  public long dirtyFlags;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(2131296688, 1);
    viewIndexes.put(2131296742, 2);
    viewIndexes.put(2131296690, 3);
    viewIndexes.put(2131296668, 4);
    viewIndexes.put(2131296679, 5);
    viewIndexes.put(2131296783, 6);
    viewIndexes.put(2131296705, 7);
    viewIndexes.put(2131296711, 8);
  }

  public DetailPanelBinding(Object component, View root, AppCompatTextView primaryText,
      AppCompatTextView secondaryText, AppCompatImageView leadingIcon,
      AppCompatTextView subtitleText, AppCompatImageView trailingIcon,
      AppCompatTextView valueText, LinearLayoutCompat container) {
    super(component, root, primaryText, secondaryText, leadingIcon, subtitleText, trailingIcon, valueText, container);
  }

  @Override
  public final void a() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public final boolean d() {
    synchronized(this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void f() {
    synchronized(this) {
      this.dirtyFlags = 0x1;
    }
    i();
  }

  @Override
  public final boolean l(int variableId, Object variable) {
    return true;
  }
}
