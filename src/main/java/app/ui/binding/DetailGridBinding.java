/*
 * Binds the six text views of a grid layout, whose getter aliases (getTvCopy and the rest) come
 * from SixTextBaseBinding, and keeps one flag word. f() sets that word to 0x1 under the instance
 * lock and then calls i(). d() reads it under the same lock, and a() sets it back to 0. No method
 * here writes to a view, and l() keeps no variable.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DetailGridBinding extends SixTextBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Thirty distinct keys, each mapped to its own slot from 1 to 30 in the order they are added.
    sViewsWithIds.put(2131296413, 1);
    sViewsWithIds.put(2131296417, 2);
    sViewsWithIds.put(2131296418, 3);
    sViewsWithIds.put(2131296419, 4);
    sViewsWithIds.put(2131296411, 5);
    sViewsWithIds.put(2131296426, 6);
    sViewsWithIds.put(2131296425, 7);
    sViewsWithIds.put(2131296436, 8);
    sViewsWithIds.put(2131296420, 9);
    sViewsWithIds.put(2131296421, 10);
    sViewsWithIds.put(2131296422, 11);
    sViewsWithIds.put(2131296423, 12);
    sViewsWithIds.put(2131296447, 13);
    sViewsWithIds.put(2131296405, 14);
    sViewsWithIds.put(2131296409, 15);
    sViewsWithIds.put(2131296435, 16);
    sViewsWithIds.put(2131296424, 17);
    sViewsWithIds.put(2131296414, 18);
    sViewsWithIds.put(2131296415, 19);
    sViewsWithIds.put(2131296416, 20);
    sViewsWithIds.put(2131296453, 21);
    sViewsWithIds.put(2131296430, 22);
    sViewsWithIds.put(2131296450, 23);
    sViewsWithIds.put(2131296404, 24);
    sViewsWithIds.put(2131296437, 25);
    sViewsWithIds.put(2131296403, 26);
    sViewsWithIds.put(2131296402, 27);
    sViewsWithIds.put(2131296428, 28);
    sViewsWithIds.put(2131296407, 29);
    sViewsWithIds.put(2131296441, 30);
  }

  /**
   * No constructor call sets this, so it starts at 0. For example, a new instance gives d() false.
   * After f() the word is 0x1 and d() gives true. After a() it is 0 and d() gives false again.
   */
  public long mDirtyFlags;

  public DetailGridBinding(@NonNull Object bindingComponent, @NonNull View root,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView sixthText) {
    super(bindingComponent, root, firstText, secondText, thirdText, fourthText, fifthText, sixthText );
  }

  @Override
  public void a() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean d() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void f() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    i();
  }

  @Override
  public boolean l(int variableId, @Nullable Object variable) {
    // Every variable id and value is reported as set, with nothing stored and no flag raised, so
    // the result is true whatever id is passed.
    return true;
  }

}
