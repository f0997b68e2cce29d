/*
 * Binds a 16-slot settings layout whose slot 1 is an included toolbar layout. The public
 * constructor has mapBindings fill a slot array from INCLUDES and VIEW_IDS, and the private
 * constructor hands typed slots to the base class and links the toolbar back to this binding.
 * dirtyFlags is this object's only state and is read and written under its monitor. invalidateAll
 * marks both it and the toolbar dirty, hasPendingBindings reports work in either, and
 * executeBindings clears the flag and then flushes the toolbar. No variables are stored, so a
 * rebind writes to no view here directly.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.google.common.reflect.IncludedLayouts;

public final class ActivitySettingsBinding extends SessionRecordingBinding
{
  public static final IncludedLayouts INCLUDES;
  public static final SparseIntArray VIEW_IDS;
  public long dirtyFlags;

  public ActivitySettingsBinding(View root) 
  {
	  // Slot 0 is the root, slot 1 the included toolbar, and slots 2 to 15 come from VIEW_IDS, so
	  // the count of 16 must stay one above the highest slot index.
	  this(root, ViewDataBinding.mapBindings(root, 16, INCLUDES, VIEW_IDS));
	  return;
  }

  private ActivitySettingsBinding(View root, Object[] bindings)
  {
	  // Arguments follow the base constructor's parameter order, not slot order: slot 6 goes
	  // first, and the toolbar at slot 1 goes fifth.
	  super(null, root, (SwitchCompat)bindings[6], (RelativeLayout)bindings[3], (RelativeLayout)bindings[11], (RelativeLayout)bindings[7], (ToolbarBinding2)bindings[1], (AppCompatTextView)bindings[14], (AppCompatTextView)bindings[9]);
	  AppCompatImageView imageView10 = (AppCompatImageView)bindings[10];
	  AppCompatImageView imageView15 = (AppCompatImageView)bindings[15];
	  LinearLayout linearLayout2 = (LinearLayout)bindings[2];
	  AppCompatTextView textView4 = (AppCompatTextView)bindings[4];
	  AppCompatTextView textView5 = (AppCompatTextView)bindings[5];
	  AppCompatTextView textView12 = (AppCompatTextView)bindings[12];
	  AppCompatTextView textView13 = (AppCompatTextView)bindings[13];
	  AppCompatTextView textView8 = (AppCompatTextView)bindings[8];
	  this.dirtyFlags = -1;
	  // Link the included toolbar binding back to this binding.
	  ViewDataBinding includedToolbar = this.toolbarLayout;
	  if(includedToolbar != null)
	  {
		  includedToolbar.u = this;
	  }

	  ((RelativeLayout)bindings[0]).setTag(null);
	  setRootTag(root);
	  // Overwrites the -1 set above with 2 and also invalidates the toolbar, so a first rebind is
	  // requested as soon as construction ends.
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

	  // Runs after the synchronized block, so the toolbar's own bindings never execute while this
	  // object's monitor is held.
	  this.toolbarLayout.executePendingBindings();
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

	  // Reached only when this binding's own flag is 0; the answer then depends on the toolbar
	  // alone.
	  if(this.toolbarLayout.hasPendingBindings())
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
		  // A plain assignment, not an OR, so any earlier bits are replaced by 2.
		  this.dirtyFlags = 2;
	  }

	  this.toolbarLayout.invalidateAll();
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
    INCLUDES = new IncludedLayouts(0x10);
    // Slot 0, the root, includes one layout, layout_toolbar, whose binding goes into slot 1; the
    // third array gives that layout's resource id.
    INCLUDES.setIncludes(0, new String[]{"layout_toolbar"}, new int[]{1}, new int[]{2131493071});
    VIEW_IDS = new SparseIntArray();
    // Each entry maps a view id to the slot that mapBindings fills with the matching view.
    ActivitySettingsBinding.VIEW_IDS.put(2131296853, 2);
    ActivitySettingsBinding.VIEW_IDS.put(2131296775, 3);
    ActivitySettingsBinding.VIEW_IDS.put(2131297247, 4);
    ActivitySettingsBinding.VIEW_IDS.put(2131297248, 5);
    ActivitySettingsBinding.VIEW_IDS.put(2131296372, 6);
    ActivitySettingsBinding.VIEW_IDS.put(2131296865, 7);
    ActivitySettingsBinding.VIEW_IDS.put(2131297340, 8);
    ActivitySettingsBinding.VIEW_IDS.put(2131297341, 9);
    ActivitySettingsBinding.VIEW_IDS.put(2131296670, 10);
    ActivitySettingsBinding.VIEW_IDS.put(2131296846, 11);
    ActivitySettingsBinding.VIEW_IDS.put(2131297328, 12);
    ActivitySettingsBinding.VIEW_IDS.put(2131297329, 13);
    ActivitySettingsBinding.VIEW_IDS.put(2131297336, 14);
    ActivitySettingsBinding.VIEW_IDS.put(2131296671, 15);
  }
}
