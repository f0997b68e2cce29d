/*
 * Binds a three-slot layout: the root, an included toolbar in slot 1 and a RecyclerView in slot 2,
 * filled by mapBindings from INCLUDES and VIEW_IDS. The private constructor gives the toolbar to
 * the base class, links it back to this binding and schedules a first rebind. Dirty state is split
 * between this object's dirtyFlags, guarded by its monitor, and the toolbar's own state.
 * invalidateAll and executeBindings act on both, and hasPendingBindings is true if either has
 * work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.IncludedLayouts;

public final class RecyclerToolbarBinding extends ToolbarContainerBinding
{
  public static final IncludedLayouts INCLUDES;
  public static final SparseIntArray VIEW_IDS;
  public long dirtyFlags;

  public RecyclerToolbarBinding(View root) 
  {
	  // The count of 3 must cover index 2, the highest slot that INCLUDES or VIEW_IDS assigns.
	  this(root, ViewDataBinding.mapBindings(root, 3, INCLUDES, VIEW_IDS));
	  return;
  }

  private RecyclerToolbarBinding(View root, Object[] bindings)
  {
	  super(null, root, (ToolbarBinding2)bindings[1]);
	  RecyclerView listView = (RecyclerView)bindings[2];
	  this.dirtyFlags = -1;
	  // Link the included toolbar binding back to this binding.
	  ViewDataBinding includedToolbar = this.toolbar;
	  if(includedToolbar != null)
	  {
		  includedToolbar.u = this;
	  }

	  ((RelativeLayout)bindings[0]).setTag(null);
	  setRootTag(root);
	  invalidateAll();
	  return;
  }

  @Override
  public final void executeBindings() 
  {
	  synchronized(this)
	  {
		  this.dirtyFlags = 0;
	  }

	  // Runs outside the lock, after this binding's flag is already 0.
	  this.toolbar.executePendingBindings();
	  return;
  }

  @Override
  public final boolean hasPendingBindings() 
  {
	  synchronized(this)
	  {
		  if(this.dirtyFlags != 0L)
		  {
			  return true;
		  }
	  }

	  if(this.toolbar.hasPendingBindings())
	  {
		  return true;
	  }

	  return false;
  }

  @Override
  public final void invalidateAll() 
  {
	  synchronized(this)
	  {
		  this.dirtyFlags = 2;
	  }

	  // The toolbar is invalidated before the single requestRebind, so one rebind covers both
	  // bindings.
	  this.toolbar.invalidateAll();
	  requestRebind();
	  return;
  }

  @Override
  public final boolean setVariable(int variableId, Object value) 
  {
	  return true;
  }

  static
  {
    // Sized to the same three slots as the mapBindings call; slot 0 includes layout_toolbar into
    // slot 1.
    INCLUDES = new IncludedLayouts(3);
    INCLUDES.setIncludes(0, new String[]{"layout_toolbar"}, new int[]{1}, new int[]{2131493071});
    VIEW_IDS = new SparseIntArray();
    RecyclerToolbarBinding.VIEW_IDS.put(2131297065, 2);
  }
}
