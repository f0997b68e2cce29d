/*
 * Abstract base holding a ProgressBar and the included ToolbarBinding2; ProgressToolbarBinding
 * extends it and forwards its flag handling to toolbarLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.p_2;

public abstract class ProgressOverlayBinding extends p_2 {
  public final ProgressBar progressBar;

  public final ToolbarBinding2 toolbarLayout;

  public ProgressOverlayBinding(Object component, View root, ToolbarBinding2 toolbarLayout,
      ProgressBar progressBar) {
    super(1, root, component);
    this.toolbarLayout = toolbarLayout;
    this.progressBar = progressBar;
  }
}
