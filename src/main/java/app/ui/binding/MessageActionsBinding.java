/*
 * Inflates dialog_message_actions without a parent and hands the root, the count 5 and VIEW_IDS to
 * h. It then reads the four text views from slots 1 to 4 of the returned array.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * A message with three action texts under it (the session dialog's mode 3). Its layout,
 * dialog_message_actions, holds no data binding, so inflate binds it directly.
 */
public final class MessageActionsBinding extends ViewDataBinding {
  /**
   * Four ids take slots 1 to 4; with slot 0 the array needs five entries.
   */
  public static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    VIEW_IDS.put(R.id.messageText, 1);
    VIEW_IDS.put(R.id.firstActionText, 2);
    VIEW_IDS.put(R.id.secondActionText, 3);
    VIEW_IDS.put(R.id.thirdActionText, 4);
  }

  public final AppCompatTextView messageText;
  public final AppCompatTextView firstActionText;
  public final AppCompatTextView secondActionText;
  public final AppCompatTextView thirdActionText;

  private MessageActionsBinding(View root, Object[] views) {
    super(0, root, null);
    // A view of another type at one of these ids throws ClassCastException here.
    this.messageText = (AppCompatTextView) views[1];
    this.firstActionText = (AppCompatTextView) views[2];
    this.secondActionText = (AppCompatTextView) views[3];
    this.thirdActionText = (AppCompatTextView) views[4];
    // k(root) is called only after every field is set.
    this.k(root);
  }

  public static MessageActionsBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_message_actions, null, false);
    return new MessageActionsBinding(root, h(root, 5, null, VIEW_IDS));
  }
}
