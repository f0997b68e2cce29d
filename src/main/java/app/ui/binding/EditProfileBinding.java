/*
 * Concrete binding for a form with title texts, a show-password checkbox, three text inputs with
 * their layouts, an avatar area and an upload button, all passed to the base class by the caller.
 * dirtyFlags is the only state and is guarded by this object's monitor. invalidateAll sets it to 1
 * and requests a rebind, hasPendingBindings reports whether it is nonzero, and executeBindings
 * only resets it to 0 without writing to any view. Because the constructor neither sets dirtyFlags
 * nor calls invalidateAll, a new instance reports no pending bindings until invalidateAll runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EditProfileBinding extends CredentialsDialogBinding
{
  public static final SparseIntArray VIEW_IDS;
  public long dirtyFlags;

  public EditProfileBinding(Object bindingComponent, View root, TextView titleView, TextView dialogSubtitleView, CheckBox showPasswordCheckBox, TextInputEditText emailEditText, TextInputEditText usernameEditText, TextInputEditText passwordEditText, ImageView userAvatarImageView, RelativeLayout profileLegend, RelativeLayout profilePicture, TextInputLayout emailLayout, TextInputLayout usernameLayout, TextInputLayout passwordLayout, LinearLayout fullProfileContainer, TextView avatarHintTextView, AppCompatTextView uploadAvatarButton, TextView avatarSummaryTextView) 
  {
	  // Every argument is forwarded unchanged and in the same order, and each cast matches the
	  // parameter's declared type.
	  super(bindingComponent, root, (TextView)titleView, (TextView)dialogSubtitleView, (CheckBox)showPasswordCheckBox, (TextInputEditText)emailEditText, (TextInputEditText)usernameEditText, (TextInputEditText)passwordEditText, (ImageView)userAvatarImageView, (RelativeLayout)profileLegend, (RelativeLayout)profilePicture, (TextInputLayout)emailLayout, (TextInputLayout)usernameLayout, (TextInputLayout)passwordLayout, (LinearLayout)fullProfileContainer, (TextView)avatarHintTextView, (AppCompatTextView)uploadAvatarButton, (TextView)avatarSummaryTextView);
	  return;
  }

  @Override
  public final void executeBindings() 
  {
	  synchronized(this)
	  {
		  // No view is updated here; resetting the flag is the whole rebind.
		  this.dirtyFlags = 0;
		  return;
	  }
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
		  // Assigned rather than ORed, so after this call dirtyFlags is exactly 1 whatever it held
		  // before.
		  this.dirtyFlags = 1;
	  }

	  // Asks the base class to schedule a rebind, which ends in executeBindings resetting the
	  // flag.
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
    // Maps view ids to slots 1 through 18; no id maps to slot 0.
    VIEW_IDS = new SparseIntArray();
    EditProfileBinding.VIEW_IDS.put(2131297297, 1);
    EditProfileBinding.VIEW_IDS.put(2131296844, 2);
    EditProfileBinding.VIEW_IDS.put(2131297291, 3);
    EditProfileBinding.VIEW_IDS.put(2131296818, 4);
    EditProfileBinding.VIEW_IDS.put(2131296567, 5);
    EditProfileBinding.VIEW_IDS.put(2131296889, 6);
    EditProfileBinding.VIEW_IDS.put(2131296773, 7);
    EditProfileBinding.VIEW_IDS.put(2131296647, 8);
    EditProfileBinding.VIEW_IDS.put(2131296788, 9);
    EditProfileBinding.VIEW_IDS.put(2131297275, 10);
    EditProfileBinding.VIEW_IDS.put(2131296790, 11);
    EditProfileBinding.VIEW_IDS.put(2131296559, 12);
    EditProfileBinding.VIEW_IDS.put(2131296789, 13);
    EditProfileBinding.VIEW_IDS.put(2131296558, 14);
    EditProfileBinding.VIEW_IDS.put(2131297278, 15);
    EditProfileBinding.VIEW_IDS.put(2131296466, 16);
    EditProfileBinding.VIEW_IDS.put(2131296432, 17);
    EditProfileBinding.VIEW_IDS.put(2131296438, 18);
  }
}
