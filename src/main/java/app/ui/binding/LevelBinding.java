/*
 * Concrete binding for the level row that resizes its container according to level. setLevel
 * stores the value, sets bit 1 of dirtyFlags and raises property 8. f() replaces the flags with 2.
 * a() takes and clears the flags under the lock and, when bit 1 or bit 2 was set, picks one of two
 * dimension resources for the container width. l() routes variable id 8 to setLevel and returns
 * false for every other id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class LevelBinding extends LevelBaseBinding {
  public static final SparseIntArray viewIdMap;

  public long dirtyFlags;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131296816, 1);
    viewIdMap.put(2131296716, 2);
    viewIdMap.put(2131297311, 3);
  }

  public LevelBinding(Object bindingComponent,
      View rootView, AppCompatImageView iconView, RelativeLayout container,
      AppCompatTextView labelView) {
    super(bindingComponent, rootView, iconView, container, labelView);
  }

  @Override
  public final void a() {
    long dirtyFlagsLocal;
    synchronized(this) {
        dirtyFlagsLocal = dirtyFlags;
        dirtyFlags = 0;
    }
    final Integer level = this.level;
    // Mask 3 covers bit 1 from setLevel and bit 2 from f(). For example, flags 1 give 1 & 3 = 1,
    // so the width is recomputed, while flags 0 skip it.
    long levelChanged = dirtyFlagsLocal & 3L;
    int levelValue = 0;
    // A null level leaves levelValue at 0, which falls into the not-above-3 case below.
    if (levelChanged != 0 && level != null) {
        levelValue = level;
    }
    if (levelChanged != 0) {
        View container = this.container;
        ViewGroup.LayoutParams containerGetLayoutParams = container.getLayoutParams();
        // the container width depends on whether the level is above 3
        containerGetLayoutParams.width = (int) container.getResources().getDimension(levelValue > 3 ? 2131166066 : 2131166065);
        // For example, level 5 gives 5 > 3 and reads 2131166066, while level 3, 0 or null reads
        // 2131166065; the float from getDimension is truncated by the int cast. Setting the params
        // back is what applies the new width.
        container.setLayoutParams(containerGetLayoutParams);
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
        // Bit 2 alone makes a() apply a width even if setLevel was never called, using 0 for the
        // null level.
        dirtyFlags = 2L;
    }
    i();
  }

  @Override
  public final boolean l(int variableId, Object variable) {
    boolean variableSet = true;
    if (8 == variableId) {
        // The cast throws ClassCastException if id 8 carries a value that is not an Integer.
        setLevel((Integer) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setLevel(Integer level) {
    this.level = level;
    synchronized(this) {
        // OR-ed, so a pending bit 2 from f() is kept.
        dirtyFlags |= 1L;
    }
    // Raises the same id 8 that l() maps to setLevel.
    notifyPropertyChanged(8);
    i();
  }
}
