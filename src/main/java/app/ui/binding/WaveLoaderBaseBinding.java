/*
 * Declares a screen layout built around a loading button: a WaveLoader with its label, an
 * AutoCompleteTextView input, a close button, left and right RelativeLayouts inside a
 * LinearLayout, a separator view and a toolbar. The constructor stores each view once in a final
 * field, and one-line getters give several of them second names. getIvClear instead runs
 * findViewById on e at every call and returns null when no view has that id. setEnabled is
 * abstract and left to subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fennetra.viewer.utils.loader.WaveLoader;

public abstract class WaveLoaderBaseBinding extends androidx.databinding.p_2 {
  public final TextView customDropAddress;

  /** The loading button's label, as ForgotPasswordActivity names it. */
  public TextView getStatusText() { return customDropAddress; }

  public final ImageButton customDropCloseButton;

  /**
   * Returns customDropCloseButton, the fourth view argument of the constructor.
   */
  public ImageButton getCloseButton() { return customDropCloseButton; }

  /** The clear button of the email field. */
  public View getIvClear() { return e.findViewById(R.id.ivClear); }

  public final LinearLayout customDropLayout;

  public final RelativeLayout customDropLeftLayout;

  /** The loading button (it holds the wave loader and its label). */
  public RelativeLayout getLayoutLoadingBtn() { return customDropLeftLayout; }

  public final RelativeLayout customDropRightLayout;

  public final View customDropSeperaterView;

  public View getDivider() { return customDropSeperaterView; }

  public final AutoCompleteTextView customDropTxtView;

  /** The email field, as ForgotPasswordActivity names it. */
  public AutoCompleteTextView getInputField() { return customDropTxtView; }

  public final WaveLoader customDropWaveLoaderOne;

  public WaveLoader getLoader() { return customDropWaveLoaderOne; }

  public final Toolbar customDropToolbar;

  public Toolbar getToolbar() { return customDropToolbar; }

  /**
   * A boxed Boolean, so it starts as null rather than false.
   */
  public Boolean mEnabled;

  /**
   * The WaveLoader comes first, ahead of its label and the input field. This order differs from
   * the field declarations, and subclasses must follow it.
   */
  public WaveLoaderBaseBinding(Object object, View rootView, WaveLoader customDropWaveLoaderOne,
      TextView customDropAddress, AutoCompleteTextView customDropTxtView, ImageButton
      customDropCloseButton, LinearLayout customDropLayout, RelativeLayout customDropLeftLayout,
       RelativeLayout customDropRightLayout, View customDropSeperaterView,
       Toolbar customDropToolbar) {
    super(0, rootView, object);
    this.customDropWaveLoaderOne = customDropWaveLoaderOne;
    this.customDropAddress = customDropAddress;
    this.customDropTxtView = customDropTxtView;
    this.customDropCloseButton = customDropCloseButton;
    this.customDropLayout = customDropLayout;
    this.customDropLeftLayout = customDropLeftLayout;
    this.customDropRightLayout = customDropRightLayout;
    this.customDropSeperaterView = customDropSeperaterView;
    this.customDropToolbar = customDropToolbar;
  }

  public abstract void setEnabled(Boolean enabled);
}
