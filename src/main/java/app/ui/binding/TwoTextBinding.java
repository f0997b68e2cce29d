/*
 * Abstract base holding a title and a subtitle text view, with a static inflate for the
 * item_chat_send_message layout; LabelPairBinding extends it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

public abstract class TwoTextBinding extends p_2 {
  public static final int localFieldCount = 0;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public TwoTextBinding(Object component, View root, AppCompatTextView titleText,
      AppCompatTextView subtitleText) {
    super(localFieldCount, root, component);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public static TwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The result is typed as TwoTextBinding, so the layout's generated binding must be a subclass
    // of it, or a ClassCastException follows at the call site.
    return DataBindingUtil.inflate(inflater, R.layout.item_chat_send_message, parent, attachToParent);
  }
}
