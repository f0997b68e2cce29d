package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.p_2;

/**
 * ActivityContext supplies these views from its bindings array. Every field is final and is
 * assigned once in the constructor.
 */
public abstract class LoginFormBinding extends p_2 {


  public final TextInputEditText emailInput;


  public final TextInputLayout emailLayout;


  public final LinearLayout contentContainer;


  public final TextInputEditText nameInput;


  public final TextInputLayout nameLayout;


  /**
   * Both included bindings are stored exactly as passed. ActivityContext checks each one for null
   * before linking it back.
   */
  public final WaveLoaderPanelBinding waveLoaderBinding;

  public final ToolbarBinding2 toolbarBinding;

  public LoginFormBinding(Object parent, View root, WaveLoaderPanelBinding waveLoaderBinding, TextInputEditText nameInput, TextInputEditText emailInput, TextInputLayout nameLayout, TextInputLayout emailLayout, LinearLayout contentContainer, ToolbarBinding2 toolbarBinding) {
    // Passes 2 as the first argument. Holders that keep no included bindings pass 0 instead.
    super(2, root, parent);
    this.waveLoaderBinding = waveLoaderBinding;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.nameLayout = nameLayout;
    this.emailLayout = emailLayout;
    this.contentContainer = contentContainer;
    this.toolbarBinding = toolbarBinding;
  }
}
