package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

public final class ScrollFormBinding extends EditorFormBinding {

  public static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Starts at -1, which has every bit set, so d() reports dirty until the constructor's f()
   * replaces it with 1.
   */
  public long mDirtyFlags = -1;

  static {
    viewIdMap.put(R.id.title_text, 1);
    // Indices 1 through 7 are used here. The constructor reads slots 0 to 7 from the array
    // returned by p_2.h, to which it passes 8.
    viewIdMap.put(2131297297, 2);
    viewIdMap.put(R.id.edit_left_text, 3);
    viewIdMap.put(R.id.edit_right_text, 4);
    viewIdMap.put(R.id.display_title, 5);
    viewIdMap.put(R.id.display_text, 6);
    viewIdMap.put(R.id.display_icon, 7);
  }

  public ScrollFormBinding(View root) {
    // Passes 8 and no included layouts (null). The private constructor reads slots 0 to 7 of the
    // result.
    this(root, p_2.h(root, 8, null, viewIdMap));
  }

  private ScrollFormBinding(View root, Object[] bindings) {
    // The arguments follow EditorFormBinding's parameter order, not slot order. The label comes
    // from slot 6, the primary input from 4 and the secondary input from 3.
    super(null, root,
        (AppCompatTextView) bindings[6],
        (AppCompatEditText) bindings[4],
        (AppCompatEditText) bindings[3],
        (AppCompatImageView) bindings[7],
        (AppCompatTextView) bindings[5],
        (AppCompatTextView) bindings[2]);
    // the scroll container is mapped but not kept in a field
    ScrollView scrollView = (ScrollView) bindings[1];
    ((RelativeLayout) bindings[0]).setTag(null);
    // Runs only after every slot has been read and the root's tag cleared. f() then marks the
    // binding dirty.
    k(root);
    f();
  }

  @Override
  public final void a() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public final boolean d() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void f() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    i();
  }

  @Override
  public final boolean l(int localFieldId, Object object) {
    // Returns true for any field id and object.
    return true;
  }
}
