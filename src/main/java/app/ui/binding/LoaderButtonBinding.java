package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

/**
 * Seven views of a button with a progress bar, all final. LoaderPanelBinding forwards them in this
 * same order.
 */
public abstract class LoaderButtonBinding extends p_2 {


  public final AppCompatButton actionButton;

  /* The session screen's loading view (layout_session_loader) uses these names. */
  public AppCompatButton getAlternateGroup() { return actionButton; }


  public final ProgressBar progressBar;

  public ProgressBar getProgressView() { return progressBar; }


  public final AppCompatImageView iconPrimary;

  public AppCompatImageView getBackgroundImage() { return iconPrimary; }


  public final AppCompatImageView iconSecondary;

  public AppCompatImageView getHostOsImage() { return iconSecondary; }


  public final AppCompatImageView iconTertiary;

  public AppCompatImageView getPrimaryGroup() { return iconTertiary; }

  public final AppCompatTextView subtitleText;

  public AppCompatTextView getMessageText() { return subtitleText; }

  /** The retry countdown under the host name, as ResultTask names it. */
  public AppCompatTextView getInfoText() { return subtitleText; }

  public final AppCompatTextView titleText;

  public AppCompatTextView getHostNameText() { return titleText; }

  public LoaderButtonBinding(Object parent, View root, AppCompatButton actionButton, AppCompatImageView iconPrimary, AppCompatImageView iconSecondary, AppCompatImageView iconTertiary, ProgressBar progressBar, AppCompatTextView titleText, AppCompatTextView subtitleText) {
    // Passes 0, like the other holders that keep no included bindings. LoginFormBinding and
    // DialogBinding keep two each and pass 2.
    super(0, root, parent);
    this.actionButton = actionButton;
    this.iconPrimary = iconPrimary;
    this.iconSecondary = iconSecondary;
    this.iconTertiary = iconTertiary;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
