/*
 * Declares a tabbed screen layout with a header, an action button, a tab container, a tab strip, a
 * TabLayout, a toolbar and two text views, each stored once in a final field. getContentFrame is
 * the one view not held in a field; it is looked up from the root on demand.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

public abstract class TabLayoutBaseBinding extends androidx.databinding.p_2 {
  public final AppCompatButton actionButton;

  public final RelativeLayout headerLayout;

  public final FrameLayout tabContainer;

  /** The frame the local and remote fragments are shown in; the mapper keeps no slot for it. */
  public FrameLayout getContentFrame() {
    // Runs findViewById on getRoot() at every call, so the result is not cached and is null if the
    // layout has no view with that id.
    return getRoot().findViewById(R.id.content_frame);
  }

  public final LinearLayout tabLayout;

  public final TabLayout tabbedContent;

  public final TextView titleText;

  public final TextView subtitleText;

  public final Toolbar toolbar;

  /**
   * Parameter order (header, action button, tab container, tab strip, TabLayout, toolbar, title,
   * subtitle) differs from the field order, so subclasses must pass their views in this order.
   */
  public TabLayoutBaseBinding(Object object, View rootView, RelativeLayout headerLayout,
      AppCompatButton actionButton, FrameLayout tabContainer, LinearLayout tabLayout, TabLayout
      tabbedContent, Toolbar toolbar, TextView titleText, TextView subtitleText) {
    super(0, rootView, object);
    this.headerLayout = headerLayout;
    this.actionButton = actionButton;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
    this.tabbedContent = tabbedContent;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
