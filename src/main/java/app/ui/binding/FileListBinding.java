/*
 * Concrete binding for the file-listing layout that FileListBaseBinding declares. Construction
 * takes two steps. The public constructor passes the root view, the slot count 23 and both static
 * tables to h. The private constructor then casts entries of the resulting array into the base
 * fields, sets u on the two included bindings, and calls k and then f. dirtyFlags is the only
 * state: f() sets it and forwards to both includes, d() checks it and then theirs, and a() clears
 * it and calls b() on each.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class FileListBinding extends FileListBaseBinding {
  /**
   * Sized 23 to match the slot count the public constructor passes, covering slots 0 to 22.
   */
  public static final com.google.common.reflect.x_2 includedLayouts;

  public static final SparseIntArray viewIdMap;

  /**
   * Starts with every bit set (-1L); the f() call at the end of construction replaces it with 4.
   */
  public long dirtyFlags = -1L;

  static {
    includedLayouts = new com.google.common.reflect.x_2(23);
    // Slot 1 is the uploadBar cast in the private constructor. The included slots 2 and 3 are the
    // entries later cast to ImageRowBinding and LabelPairBinding2.
    includedLayouts.p(1, new String[] { "layout_file_access_selected_files", "layout_file_access_download_or_delete_bar" }, new int[] { 2, 3 }, new int[] { 2131493051, 2131493049 });
    viewIdMap = new SparseIntArray();
    // Each value is an array index that the private constructor may read. For example, the entry
    // with value 9 fills bindings[9], which becomes searchInput.
    viewIdMap.put(2131296871, 4);
    viewIdMap.put(2131297222, 5);
    viewIdMap.put(2131296850, 6);
    viewIdMap.put(2131296736, 7);
    viewIdMap.put(2131296685, 8);
    viewIdMap.put(2131296570, 9);
    viewIdMap.put(2131296738, 10);
    viewIdMap.put(2131296780, 11);
    viewIdMap.put(2131296712, 12);
    viewIdMap.put(2131297085, 13);
    viewIdMap.put(2131297250, 14);
    viewIdMap.put(2131296866, 15);
    viewIdMap.put(2131297086, 16);
    viewIdMap.put(2131297317, 17);
    viewIdMap.put(2131296822, 18);
    viewIdMap.put(2131296851, 19);
    viewIdMap.put(2131297333, 20);
    viewIdMap.put(2131297174, 21);
    viewIdMap.put(2131296677, 22);
  }

  public FileListBinding(View rootView) {
    this(rootView, androidx.databinding.p_2.h(rootView, 23, includedLayouts, viewIdMap));
  }

  // bindings holds the views found in the layout, indexed by their binding slot
  private FileListBinding(View rootView, Object[] bindings) {
    // Indices do not follow field order. For example, bindings[9] is searchInput, bindings[22]
    // clearButton, bindings[8] backButton, bindings[13] fileList and bindings[16] folderList. A
    // change to the slots must update these casts together with viewIdMap.
    super(null, rootView, (AppCompatEditText) bindings[9],
       (AppCompatImageView) bindings[22], (AppCompatImageView) bindings[8],
       (AppCompatImageView) bindings[12], (AppCompatImageView) bindings[7], (AppCompatImageView) bindings[10],
       (LinearLayoutCompat) bindings[1], (LinearLayoutCompat) bindings[11], (LabelPairBinding2) bindings[3],
       (ImageRowBinding) bindings[2], (RelativeLayout) bindings[6], (RelativeLayout) bindings[19],
       (SwipeRefreshLayout) bindings[15], (RecyclerView) bindings[13], (RecyclerView) bindings[16],
       (Toolbar) bindings[5], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[17]);
    // The tags of uploadBar (slot 1) and of the root RelativeLayout (slot 0) are both set to null.
    this.uploadBar.setTag(null);
    // Sets u to this on each included binding, skipping any that are null.
    if(uploadBinding != null) {
        uploadBinding.u = this;
    }
    if(downloadBinding != null) {
        downloadBinding.u = this;
    }
    ((RelativeLayout) bindings[0]).setTag(null);
    k(rootView);
    // Runs last so that both included bindings are already stored when f() forwards to them.
    f();
  }

  @Override
  public final void a() {
    synchronized(this) {
        dirtyFlags = 0;
    }
    downloadBinding.b();
    uploadBinding.b();
  }

  @Override
  public final boolean d() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    if (downloadBinding.d()) {
        return true;
    }
    if (uploadBinding.d()) {
        return true;
    }
    return false;
  }

  @Override
  public final void f() {
    synchronized(this) {
        // Assigns 4 rather than OR-ing, so the initial -1L is dropped.
        dirtyFlags = 4;
    }
    downloadBinding.f();
    uploadBinding.f();
    i();
  }

  @Override
  public final boolean l(int variableId, Object variable) {
    return true;
  }
}
