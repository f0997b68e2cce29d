/*
 * Binds a layout whose content is a nested ViewStateBinding, which INCLUDES builds from
 * layout_share_files_additional_settings. This binding's dirtyFlags, guarded by its monitor, and
 * the nested binding's state are handled together. invalidateAll marks both, hasPendingBindings
 * checks both, and executeBindings clears this one and then flushes the nested one outside the
 * lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.google.common.reflect.IncludedLayouts;

public final class ShareFilesSettingsBinding extends ContentHolderBinding
{
  public static final IncludedLayouts INCLUDES;
  public static final SparseIntArray VIEW_IDS;
  public long dirtyFlags;

  public ShareFilesSettingsBinding(Object bindingComponent, View root, ViewStateBinding contentTypeView)
  {
	  // Uses the ViewStateBinding overload, which makes the casts of content in the methods below
	  // hold; with the LinearLayout overload those casts would throw ClassCastException.
	  super(bindingComponent, root, contentTypeView);
	  return;
  }

  @Override
  public final void executeBindings() 
  {
	  synchronized(this)
	  {
		  this.dirtyFlags = 0;
	  }

	  ((ViewStateBinding)this.content).executePendingBindings();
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

	  // Checked only when this binding's own flag is 0.
	  if(((ViewStateBinding)this.content).hasPendingBindings())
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

	  ((ViewStateBinding)this.content).invalidateAll();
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
    // Five slots: the root at 0, the include at 1 and view ids at 2 to 4.
    INCLUDES = new IncludedLayouts(5);
    INCLUDES.setIncludes(0, new String[]{"layout_share_files_additional_settings"}, new int[]{1}, new int[]{2131493067});
    VIEW_IDS = new SparseIntArray();
    ShareFilesSettingsBinding.VIEW_IDS.put(2131297319, 2);
    ShareFilesSettingsBinding.VIEW_IDS.put(2131297093, 3);
    ShareFilesSettingsBinding.VIEW_IDS.put(2131297263, 4);
  }
}
