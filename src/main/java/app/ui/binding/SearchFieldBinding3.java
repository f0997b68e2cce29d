package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

public final class SearchFieldBinding3 extends SearchBarBinding {

  /**
   * Maps each view id to an index in the bindings array. Keys must stay distinct, because a second
   * put with the same id replaces the earlier index.
   */
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  public long mDirtyFlags;

  static {
    viewIdMap.put(R.id.search_container, 1);
    viewIdMap.put(R.id.search_input, 2);
    viewIdMap.put(R.id.search_button_voice, 3);
  }

  public SearchFieldBinding3(Object parent, View root, AppCompatEditText editText, AppCompatImageView firstImageView, AppCompatImageView secondImageView, RelativeLayout container) {
    super(parent, root, editText, firstImageView, secondImageView, container);
  }

  @Override
  public final void a() {
    // a(), d() and f() each read or write mDirtyFlags under this object's lock.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public final boolean d() {
    synchronized (this) {
      // Any nonzero value counts as dirty. f() sets it to 1 and a() resets it to 0.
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
    // Returns true for every field id and object.
    return true;
  }
}
