/*
 * Concrete binding for a radio-option row under RadioRowBinding2, with six view ids mapped to
 * slots 1 to 6 and no variables. The constructor forwards an icon, a content RelativeLayout, a
 * radio button, a second view typed only as View, and a text view. f() sets dirtyFlags to 1, d()
 * reports a nonzero value, and a() resets it to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

public final class RadioOptionsBinding extends RadioRowBinding2 {
  public static final SparseIntArray viewIdMap;

  public long dirtyFlags;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131296716, 1);
    viewIdMap.put(2131297259, 2);
    viewIdMap.put(2131296856, 3);
    viewIdMap.put(2131297046, 4);
    viewIdMap.put(2131296759, 5);
    viewIdMap.put(2131297130, 6);
  }

  public RadioOptionsBinding(Object bindingComponent,
      View rootView, AppCompatImageView messageIcon, RelativeLayout messageContent,
      AppCompatRadioButton optionButton, View optionButton2, AppCompatTextView textView) {
    // optionButton2 travels as a plain View, so the superclass receives it without a radio-button
    // type.
    super(bindingComponent, rootView, messageIcon, messageContent, optionButton, optionButton2, textView);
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
