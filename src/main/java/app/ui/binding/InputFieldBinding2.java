/*
 * Abstract base holding four views of the dialog_hd_session_notes layout, one of them the included
 * WaveLoaderPanelBinding header; InputWithLoaderBinding extends it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class InputFieldBinding2 extends p_2 {
  public static final int localFieldCount = 0;

  public final LinearLayoutCompat buttonRow;

  public final TextInputLayout inputLayout;

  public final TextInputEditText inputEditText;

  public final WaveLoaderPanelBinding headerLayout;

  public InputFieldBinding2(Object component, View root, WaveLoaderPanelBinding headerLayout,
      TextInputEditText inputEditText, LinearLayoutCompat buttonRow, TextInputLayout inputLayout) {
    // Passes 1, as the other bases in this package that hold an included binding do, while bases
    // without one pass 0.
    super(1, root, component);
    this.headerLayout = headerLayout;
    this.inputEditText = inputEditText;
    this.buttonRow = buttonRow;
    this.inputLayout = inputLayout;
  }

  public static InputFieldBinding2 inflate(LayoutInflater inflater) {
    // With a null parent and attachToParent false, the inflated root is not added to any view
    // group, so the caller must place it.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_hd_session_notes, null, false);
  }
}
