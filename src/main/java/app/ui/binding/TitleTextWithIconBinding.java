/*
 * Binds a three-slot row of a title and an icon, where the title shows the text variable.
 * setVariable with id 6 stores the string and sets bit 0 of dirtyFlags, and invalidateAll sets the
 * flags to 2. executeBindings copies and clears the flags under this object's monitor, then pushes
 * the text into titleView through TextBindingAdapters. The constructor finds the views with
 * mapBindings and requests a first rebind, so a new binding applies its initial text, which is
 * null until set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapters;

public final class TitleTextWithIconBinding extends TitleTextBinding
{
  public static final SparseIntArray VIEW_IDS;
  public long dirtyFlags;

  public TitleTextWithIconBinding(View root) 
  {
	  this(root, ViewDataBinding.mapBindings(root, 3, null, VIEW_IDS));
	  return;
  }

  private TitleTextWithIconBinding(View root, Object[] bindings)
  {
	  // Slot 1 has no entry in VIEW_IDS; mapBindings fills it from the title view's binding tag,
	  // which is cleared below once the view is held.
	  super(null, root, (TextView)bindings[1]);
	  AppCompatImageView iconView = (AppCompatImageView)bindings[2];
	  this.dirtyFlags = -1;
	  ((RelativeLayout)bindings[0]).setTag(null);
	  this.titleView.setTag(null);
	  setRootTag(root);
	  invalidateAll();
	  return;
  }

  @Override
  public final void executeBindings() 
  {
	  long dirty;
	  synchronized(this)
	  {
		  // Copying the flags lets the view update run outside the lock while later setVariable
		  // calls mark new work.
		  dirty = this.dirtyFlags;
		  this.dirtyFlags = 0;
	  }

	  String text = this.text;
	  // Bits 0 and 1: the text variable changed or everything was invalidated.
	  if((dirty & 3L) != 0L)
	  {
		  TextBindingAdapters.setText(this.titleView, text);
	  }
	  return;
  }

  @Override
  public final boolean hasPendingBindings() 
  {
	  synchronized(this)
	  {
		  if(this.dirtyFlags == 0L)
		  {
			  return false;
		  }
	  }

	  return true;
  }

  @Override
  public final void invalidateAll() 
  {
	  synchronized(this)
	  {
		  this.dirtyFlags = 2;
	  }

	  requestRebind();
	  return;
  }

  @Override
  public final boolean setVariable(int variableId, Object value) 
  {
	  boolean handled;
	  // Any other id returns false and changes nothing; a non-String value for id 6 throws
	  // ClassCastException at the cast.
	  if(6 == variableId)
	  {
		  this.text = (String)value;
		  synchronized(this)
		  {
			  // ORed in, so a pending invalidateAll bit is kept.
			  this.dirtyFlags = (this.dirtyFlags | 1L);
		  }

		  this.notifyPropertyChanged(6);
		  requestRebind();
		  handled = true;
	  }
	  else
	  {
		  handled = false;
	  }

	  return handled;
  }

  static
  {
    VIEW_IDS = new SparseIntArray();
    TitleTextWithIconBinding.VIEW_IDS.put(2131296739, 2);
  }
}
