package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.databinding.p_2;

public final class SeekListBinding extends SimpleBinding {

  public static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Starts at -1 so that d() is true until the constructor's f() sets the flag to 1.
   */
  public long mDirtyFlags = -1;

  static {
    viewIdMap.put(R.id.image, 1);
    // Indices 1 through 5 are used here. Slot 0 is read separately as the root RelativeLayout.
    viewIdMap.put(2131297323, 2);
    viewIdMap.put(R.id.seek_progress, 3);
    viewIdMap.put(2131296730, 4);
    viewIdMap.put(2131297063, 5);
  }

  public SeekListBinding(View root) {
    // Calls super with 0 and a null parent before the bindings array exists.
    super(0, root, null);
    // Passes 6 and no included layouts. Slots 0 to 5 are read below.
    final Object[] bindings = p_2.h(root, 6, null, viewIdMap);
    // views mapped by id but not kept in fields
    RecyclerView colorListPicker = (RecyclerView) bindings[5];
    ImageView image = (ImageView) bindings[1];
    ((RelativeLayout) bindings[0]).setTag(null);
    SeekBar seekProgress = (SeekBar) bindings[3];
    TextView seekText = (TextView) bindings[2];
    ShapeableImageView shapeImage = (ShapeableImageView) bindings[4];
    // Runs after every slot has been read and slot 0's tag cleared.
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
