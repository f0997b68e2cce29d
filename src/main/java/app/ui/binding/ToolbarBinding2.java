package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.p_2;

/**
 * Holds only the toolbar. ActivityContext sets this binding's u field to itself.
 */
public abstract class ToolbarBinding2 extends p_2 {


  public final Toolbar toolbar;

  /** The summary screen calls the toolbar container. */
  public Toolbar getContainer() { return toolbar; }

  public ToolbarBinding2(Object parent, View root, Toolbar toolbar) {
    super(0, root, parent);
    this.toolbar = toolbar;
  }
}
