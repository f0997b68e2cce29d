/*
 * Abstract base holding the title and subtitle text views of the item_chat_received_message
 * layout, with a static inflate that returns the generated binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

public abstract class StatusPairBinding extends p_2 {
  public static final int localFieldCount = 0;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public StatusPairBinding(Object component, View root, AppCompatTextView titleText,
      AppCompatTextView subtitleText) {
    super(localFieldCount, root, component);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public static StatusPairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters even when attachToParent is false; only true adds the
    // inflated root to it.
    return DataBindingUtil.inflate(inflater, R.layout.item_chat_received_message, parent, attachToParent);
  }
}
