/*
 * A concrete TextBaseBinding2 for the item_breadcrumb layout that takes its value text view
 * ready-made and binds no variables. dirtyFlags starts at 0 and is set to 0x1 by f() before i()
 * runs. a() clears it without touching any view, d() reports it, and l() returns true for every
 * id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

public final class SettingsItemBinding extends TextBaseBinding2 {
  public static final SparseIntArray viewIndexes;

  public long dirtyFlags;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(2131296670, 1);
    viewIndexes.put(2131297283, 2);
  }

  public SettingsItemBinding(Object component, View root, AppCompatTextView valueText) {
    super(component, root, valueText);
  }

  /** Inflates item_breadcrumb, the breadcrumb row of MultiTypeAdapter. */
  public static SettingsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The generic result is returned as SettingsItemBinding, and this class is final, so the
    // layout's generated binding must be exactly this class.
    return DataBindingUtil.inflate(inflater, R.layout.item_breadcrumb, parent, attachToParent);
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
