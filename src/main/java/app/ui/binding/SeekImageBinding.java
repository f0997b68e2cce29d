package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.databinding.p_2;

public final class SeekImageBinding extends SimpleBinding {

  public static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * -1 keeps d() true until the constructor's f() sets the flag to 1.
   */
  public long mDirtyFlags = -1;

  static {
    viewIdMap.put(R.id.image, 1);
    viewIdMap.put(R.id.color_image_picker, 2);
    viewIdMap.put(R.id.seek_container, 3);
    viewIdMap.put(2131297122, 4);
    viewIdMap.put(2131296700, 5);
  }

  public SeekImageBinding(View root) {
    // Calls super with 0 and a null parent. The bindings array is built afterwards from root.
    super(0, root, null);
    // Passes 6 and no included layouts. Slots 0 to 5 are read below.
    final Object[] bindings = p_2.h(root, 6, null, viewIdMap);
    // views mapped by id but not kept in fields
    RelativeLayout colorImagePicker = (RelativeLayout) bindings[2];
    ImageView image = (ImageView) bindings[1];
    ((RelativeLayout) bindings[0]).setTag(null);
    TextView seekText = (TextView) bindings[3];
    SeekBar seekBar = (SeekBar) bindings[4];
    ShapeableImageView shapeImage = (ShapeableImageView) bindings[5];
    // k(root) and f() run last, after slot 0's tag has been cleared.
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
    return true;
  }
}
