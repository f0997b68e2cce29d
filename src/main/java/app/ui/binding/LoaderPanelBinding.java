package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

public final class LoaderPanelBinding extends LoaderButtonBinding {

  /**
   * Seven ids map to indices 1 through 7. Every key must stay distinct, or put overwrites the
   * index already stored for it.
   */
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  public long mDirtyFlags;

  static {
    viewIdMap.put(R.id.layout_progress_start_begin, 1);
    viewIdMap.put(R.id.layout_progress_end_horizontal, 2);
    viewIdMap.put(R.id.layout_progress_start_top, 3);
    viewIdMap.put(R.id.layout_progress_end_top, 4);
    viewIdMap.put(2131297297, 5);
    viewIdMap.put(R.id.layout_progress_end_bottom, 6);
    viewIdMap.put(R.id.layout_progress_start_bottom, 7);
  }

  public LoaderPanelBinding(Object parent, View root, AppCompatButton actionButton, AppCompatImageView iconPrimary, AppCompatImageView iconSecondary, AppCompatImageView iconTertiary, ProgressBar progressBar, AppCompatTextView titleText, AppCompatTextView subtitleText) {
    // Forwards every argument unchanged, in the order LoaderButtonBinding expects.
    super(parent, root, actionButton, iconPrimary, iconSecondary, iconTertiary, progressBar, titleText, subtitleText);
  }

  @Override
  public final void a() {
    synchronized (this) {
      // Resets the flags under the shared lock.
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
      // 1 is nonzero, so d() reports dirty from here until a() resets it.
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
