/*
 * Holds the views of a form: a text view, an included WaveLoaderPanelBinding, an auto-complete
 * field with its EditText, an image button and three RelativeLayout containers, all set once by a
 * subclass. inflate builds an instance from the fragment_sign_up layout, and the getters expose
 * some fields under the names other screens use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class SearchFieldBinding extends ViewDataBinding
{
  public static final int LAYOUT_ID;
  public final AutoCompleteTextView autoCompleteView;
  public final EditText autoCompleteViewEditText;
  /** The password field, as SignUpFragment names it. */
  public EditText getEditText() { return autoCompleteViewEditText; }
  public final ImageButton button;
  public final RelativeLayout containerOne;
  public final RelativeLayout containerThree;
  public final RelativeLayout containerTwo;
  public final WaveLoaderPanelBinding inputLayout;

  /** The included loading button, under the name InputTextWatcher uses. */
  public WaveLoaderPanelBinding getIncludeLoadingBtn() {
    return inputLayout;
  }
  public final TextView textView;
  /** The terms text under the sign-up button, as SignUpFragment names it. */
  public TextView getAgreeAndSignUp() { return textView; }

  public SearchFieldBinding(Object viewBindingComponent, View root, TextView textView, WaveLoaderPanelBinding textInputLayout, AutoCompleteTextView autoCompleteTextView, EditText autoCompleteViewEditText, ImageButton imageButton, RelativeLayout relativeLayout, RelativeLayout accountPickerButton, RelativeLayout languagePickerButton)
  {
	  // Passes 1 as the leading argument, like the other bindings here that hold a nested binding
	  // (here inputLayout).
	  super(1, root, viewBindingComponent);
	  this.textView = textView;
	  this.inputLayout = textInputLayout;
	  this.autoCompleteView = autoCompleteTextView;
	  this.autoCompleteViewEditText = autoCompleteViewEditText;
	  this.button = imageButton;
	  // The three containers are filled in argument order: relativeLayout, then
	  // accountPickerButton, then languagePickerButton.
	  this.containerOne = relativeLayout;
	  this.containerTwo = accountPickerButton;
	  this.containerThree = languagePickerButton;
	  return;
  }

  static
  {
	  LAYOUT_ID = 0;
  }

  public static SearchFieldBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The binding registered for fragment_sign_up must be a SearchFieldBinding subclass, since the
    // inferred return type is cast at the call.
    return DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up, parent, attachToParent);
  }
}
