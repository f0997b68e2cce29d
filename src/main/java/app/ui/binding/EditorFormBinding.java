package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

/**
 * Six form views, all final. ScrollFormBinding fills them from bindings slots 6, 4, 3, 7, 5 and 2,
 * in parameter order.
 */
public abstract class EditorFormBinding extends p_2 {

  public static final int DEFAULT_VALUE;

  public final AppCompatTextView errorText;


  public final AppCompatTextView hintText;


  public final AppCompatImageView iconView;


  public final AppCompatEditText primaryInput;


  public final AppCompatTextView labelView;


  public final AppCompatEditText secondaryInput;

  static {
    DEFAULT_VALUE = 0;
  }

  public EditorFormBinding(Object parent, View root, AppCompatTextView labelView, AppCompatEditText primaryInput, AppCompatEditText secondaryInput, AppCompatImageView iconView, AppCompatTextView hintText, AppCompatTextView errorText) {
    // Passes 0 as the first argument, as the other holders without included bindings do.
    super(0, root, parent);
    this.labelView = labelView;
    this.primaryInput = primaryInput;
    this.secondaryInput = secondaryInput;
    this.iconView = iconView;
    this.hintText = hintText;
    this.errorText = errorText;
  }

  public static EditorFormBinding inflate(LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_uac_credentials, null, false);
  }
}
