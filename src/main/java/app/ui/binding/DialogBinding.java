package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.p_2;

/**
 * Holds eight views, two of them included bindings (navBinding and controlsBinding). Each is
 * stored exactly as passed.
 */
public abstract class DialogBinding extends p_2 {


  public final AppCompatButton confirmButton;

  /** The storage permission button, under the name FileAccessActivity uses. */
  public AppCompatButton getGrantButton() {
    return confirmButton;
  }


  public final FrameLayout frameContainer;


  public final LinearLayoutCompat leftPanel;


  public final LinearLayoutCompat footerPanel;


  public final IncludeFileAccessToolbarBinding navBinding;

  /** The upload progress bar, the one ActivityTaskRunner fills with the upload count. */
  public IncludeFileAccessToolbarBinding getUploadLayout() {
    return navBinding;
  }


  public final RelativeLayout rightPanel;


  public final AppCompatTextView titleText;


  public final CardHeaderBaseBinding controlsBinding;

  /** The download progress bar, the one ActivityTaskRunner fills with the download count. */
  public CardHeaderBaseBinding getDownloadLayout() {
    return controlsBinding;
  }

  public DialogBinding(Object parent, View root, AppCompatButton confirmButton, FrameLayout frameContainer,
      LinearLayoutCompat leftPanel, IncludeFileAccessToolbarBinding navBinding, RelativeLayout rightPanel,
      LinearLayoutCompat footerPanel, CardHeaderBaseBinding controlsBinding, AppCompatTextView titleText) {
    // Passes 2, as LoginFormBinding does. Both keep two included bindings, while the view-only
    // holders pass 0.
    super(2, root, parent);
    this.confirmButton = confirmButton;
    this.frameContainer = frameContainer;
    this.leftPanel = leftPanel;
    this.navBinding = navBinding;
    this.rightPanel = rightPanel;
    this.footerPanel = footerPanel;
    this.controlsBinding = controlsBinding;
    this.titleText = titleText;
  }
}
