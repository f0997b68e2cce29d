/*
 * Concrete binding for ImageTextBaseBinding's image and text views. It keeps a flag word that f()
 * sets, d() tests and a() clears under the instance lock, and it writes nothing to its views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ImageTextSubBinding extends ImageTextBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131297241, 1);
    sViewsWithIds.put(2131296666, 2);
  }

  public long mDirtyFlags;

  public ImageTextSubBinding(@NonNull Object bindingComponent, @NonNull View root,
      @NonNull ImageView imageView, @NonNull TextView textView) {
    super(bindingComponent, root, imageView, textView );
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
    // Every id is reported as set, including ids this binding has no field for, and the value is
    // dropped.
    return true;
  }

}
