/*
 * Binds a nine-slot layout rooted at a LinearLayoutCompat, with an included toolbar in slot 1 and
 * views in slots 2 to 8 from VIEW_IDS. The private constructor hands the container, toolbar and
 * two texts to the base class, links the toolbar back and schedules a first rebind. This object's
 * dirtyFlags, guarded by its monitor, and the toolbar's state move together. invalidateAll marks
 * both, hasPendingBindings reports either, and executeBindings clears this one and then flushes
 * the toolbar outside the lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.google.common.reflect.IncludedLayouts;

public final class ToolbarWithListBinding extends ToolbarLayoutBinding
{
  public static final IncludedLayouts INCLUDES;
  public static final SparseIntArray VIEW_IDS;
  public long dirtyFlags;

  public ToolbarWithListBinding(View root) 
  {
	  // Nine slots: 0 for the root, 1 for the toolbar and 2 to 8 from VIEW_IDS; INCLUDES below is
	  // built with the same count.
	  this(root, ViewDataBinding.mapBindings(root, 9, INCLUDES, VIEW_IDS));
	  return;
  }

  private ToolbarWithListBinding(View root, Object[] bindings)
  {
	  // The base arguments come in its parameter order: the container from slot 6, the toolbar
	  // from slot 1, the title from slot 2 and the subtitle from slot 5.
	  super(null, root, (RelativeLayout)bindings[6], (ToolbarBinding2)bindings[1], (AppCompatTextView)bindings[2], (AppCompatTextView)bindings[5]);
	  AppCompatImageView imageView8 = (AppCompatImageView)bindings[8];
	  AppCompatImageView imageView3 = (AppCompatImageView)bindings[3];
	  AppCompatImageView imageView7 = (AppCompatImageView)bindings[7];
	  AppCompatTextView textView4 = (AppCompatTextView)bindings[4];
	  this.dirtyFlags = -1;
	  // Link the included toolbar binding back to this binding.
	  ViewDataBinding includedToolbar = this.toolbar;
	  if(includedToolbar != null)
	  {
		  includedToolbar.u = this;
	  }

	  ((LinearLayoutCompat)bindings[0]).setTag(null);
	  setRootTag(root);
	  // Replaces the -1 above with 2 and invalidates the toolbar, so both report pending work
	  // until the first executeBindings.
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

	  // Reached only when this binding's own flag is 0.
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
		  // Assigned rather than ORed, so earlier bits are replaced by 2.
		  this.dirtyFlags = 2;
	  }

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
    // Slot 0, the root, includes layout_toolbar into slot 1.
    INCLUDES = new IncludedLayouts(9);
    INCLUDES.setIncludes(0, new String[]{"layout_toolbar"}, new int[]{1}, new int[]{2131493071});
    VIEW_IDS = new SparseIntArray();
    ToolbarWithListBinding.VIEW_IDS.put(2131297265, 2);
    ToolbarWithListBinding.VIEW_IDS.put(2131296697, 3);
    ToolbarWithListBinding.VIEW_IDS.put(2131297270, 4);
    ToolbarWithListBinding.VIEW_IDS.put(2131297335, 5);
    ToolbarWithListBinding.VIEW_IDS.put(2131296854, 6);
    ToolbarWithListBinding.VIEW_IDS.put(2131296740, 7);
    ToolbarWithListBinding.VIEW_IDS.put(2131296670, 8);
  }
}
