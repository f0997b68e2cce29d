/*
 * Applies two bound values, a visibility flag and a background color, to a RelativeLayout and the
 * ShapeableImageView inside it. l() stores each value, ORs a bit into dirtyFlags and calls i();
 * a() later takes and clears the bits under the lock and updates only the views whose bits are
 * set. Bit 0x1 marks visible, 0x2 marks backgroundColor, and 0x4, written by f() during
 * construction, makes the first pass update both views.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.appcompat.content.res.AppCompatResources;

public final class AvatarBinding extends p_2 {
  public static final int localFieldCount = 0;

  public Boolean visible;

  public Integer backgroundColor;

  public long dirtyFlags;

  public final RelativeLayout container;

  public final ShapeableImageView avatarImage;

  public AvatarBinding(View root) {
    // The 2 matches the slots the private constructor reads: slot 0 as the container and slot 1 as
    // the image.
    this(root,h(root,2,null,null));
  }

  private AvatarBinding(View root, Object[] bindings) {
    super(AvatarBinding.localFieldCount, root, null);
    this.dirtyFlags = -1;
    this.container = (RelativeLayout)bindings[0];
    this.container.setTag((Object)null);
    this.avatarImage = (ShapeableImageView)bindings[1];
    this.avatarImage.setTag((Object)null);
    k(root);
    f();
  }

  @Override
  public final void a() {
    long dirtyFlags;
    synchronized(this) {
      // Taking and clearing the bits in one locked step means a value set while the views are
      // being updated leaves its bit for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final Boolean visible = this.visible;
    final Integer backgroundColor = this.backgroundColor;
    Drawable background = null;
    // Mask 0x5 is visible or the initial bit; e.g. after only l(4, ...) the flags are 0x1, so the
    // container updates here, while 0x1 & 0x6 is 0 and the image is skipped.
    if ((dirtyFlags & 0x5) != 0x0) {
      final boolean isVisible = j(visible);
      if ((dirtyFlags & 0x5) != 0x0) {
        if (isVisible) {
          dirtyFlags |= 16L;
        }
        else {
          dirtyFlags |= 8L;
        }
      }
      // Background drawable is only set while the flag is on
      if (isVisible) {
        background = AppCompatResources.getDrawable(this.container.getContext(), 2131230948);
      }
    }
    if ((dirtyFlags & 0x5) != 0x0) {
      this.container.setBackground(background);
    }
    if ((dirtyFlags & 0x6) != 0x0) {
      // backgroundColor is unboxed to the int this setter takes, so it must be non-null whenever
      // bit 0x2 or 0x4 is pending.
      this.avatarImage.setBackgroundColor(backgroundColor);
    }
  }

  @Override
  public final boolean d() {
    synchronized(this) {
      if (dirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public final void f() {
    synchronized(this) {
      this.dirtyFlags = 0x4;
    }
    this.i();
  }

  @Override
  public final boolean l(int variableId, Object variable) {
    boolean b = true;
    if (4 == variableId) {
      this.visible = (Boolean)variable;
      synchronized(this) {
        this.dirtyFlags |= 0x1;
      }
      this.notifyPropertyChanged(4);
      this.i();
    }
    else if (1 == variableId) {
      this.backgroundColor = (Integer)variable;
      synchronized(this) {
        this.dirtyFlags |= 0x2;
      }
      this.notifyPropertyChanged(1);
      this.i();
    }
    else {
      b = false;
    }
    return b;
  }

  public static AvatarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.item_whiteboard_pen_colors, parent, attachToParent);
  }
}
