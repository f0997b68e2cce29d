/*
 * A concrete TwoTextBinding that takes its two text views ready-made and keeps only a dirty flag.
 * f() sets bit 0x1 and calls i(), a() clears it without touching any view, d() reports whether it
 * is set, and l() returns true for every id without storing anything.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class LabelPairBinding extends TwoTextBinding {
  public static final SparseIntArray viewIndexes;

  public long dirtyFlags;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(2131296912, 1);
    viewIndexes.put(2131297307, 2);
    viewIndexes.put(2131297351, 3);
  }

  public LabelPairBinding(Object component, View root, AppCompatTextView titleText,
      AppCompatTextView subtitleText) {
    super(component, root, titleText, subtitleText);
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
