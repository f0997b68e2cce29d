package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class MainScreenBinding2 extends FilteredListBinding {

  /**
   * Eleven view ids map to indices 1 through 11. Each id must stay unique, because
   * SparseIntArray.put replaces the index stored for an existing key.
   */
  public static final SparseIntArray viewIdMap = new SparseIntArray();

  public long mDirtyFlags;

  static {
    viewIdMap.put(R.id.toolbar_collapse, 1);
    viewIdMap.put(R.id.tool_bar, 2);
    viewIdMap.put(R.id.tool_search_input, 3);
    viewIdMap.put(R.id.toolbar_refresh, 4);
    viewIdMap.put(R.id.tool_tab_bar, 5);
    viewIdMap.put(R.id.empty_container, 6);
    viewIdMap.put(R.id.empty_body, 7);
    viewIdMap.put(R.id.empty_corner, 8);
    viewIdMap.put(R.id.empty_title, 9);
    viewIdMap.put(R.id.empty_subtitle, 10);
    viewIdMap.put(R.id.list_container, 11);
  }

  public MainScreenBinding2(Object parent, View root, AppCompatImageView firstImageView, AppCompatEditText searchInput, AppCompatImageView secondImageView, LinearLayoutCompat linearLayout, SwipeRefreshLayout swipeRefreshLayout, RelativeLayout relativeLayout, RecyclerView recyclerView, Toolbar toolbar, TextView firstTextView, TextView secondTextView) {
    super(parent, root, firstImageView, searchInput, secondImageView, linearLayout, swipeRefreshLayout, relativeLayout, recyclerView, toolbar, firstTextView, secondTextView);
  }

  @Override
  public final void a() {
    // Resets the flags under the same lock that d() and f() take.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public final boolean d() {
    synchronized (this) {
      // Any nonzero bit means dirty. The lock is released before false is returned.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void f() {
    synchronized (this) {
      // The flag is set inside the lock and i() is called after it is released.
      mDirtyFlags = 1L;
    }
    i();
  }

  @Override
  public final boolean l(int localFieldId, Object object) {
    // Returns true for every field id and object, null included.
    return true;
  }
}
