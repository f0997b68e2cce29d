/*
 * Binds a selectable image tile with two variables, a selection flag and a drawable, each tracked
 * by its own dirty bit. setVariable stores the value, sets its bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock, then updates only the views whose
 * inputs changed. A full invalidation sets a third bit that makes both updates run.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.appcompat.content.res.AppCompatResources;

public final class ImageTileBinding
        extends ViewDataBinding {

    public static final int REVISION = 0;

    public Drawable mDrawable;

    public Boolean mSelected;

    public final ShapeableImageView image;

    public final RelativeLayout container;

    public long dirtyFlags;

    public ImageTileBinding(View root) {

        super(0, root, null);

        // The view array has two slots and no includes or id map: slot 0 is read as the container
        // and slot 1 as the image.
        Object[] bindings =
            ViewDataBinding.h(root, 2, null, null);

        this.dirtyFlags = -1L;
        image = (ShapeableImageView) bindings[1];
        image.setTag(null);
        container = (RelativeLayout) bindings[0];
        container.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {

        // 1 = selected, 2 = drawable, 4 = invalidate all
        long flags;

        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        Boolean selected = mSelected;
        Drawable drawable = mDrawable;

        Drawable background = null;

        // Mask 5 selects bit 1 or the full-invalidate bit 4. For example, after setVariable(4,
        // true) flags is 1: 1 & 5 is nonzero, so the background is loaded, while 1 & 6 is 0, so
        // the image is left alone.
        if ((flags & 5L) != 0L) {

            // safeUnbox turns a null mSelected into false, which leaves background null, so the
            // container background is cleared.
            boolean selectedBoxed = ViewDataBinding.safeUnbox(selected);

            flags = flags |
                (selectedBoxed ? 16L : 8L);

            if (selectedBoxed) {

                background = AppCompatResources.getDrawable(
                    container.getContext(), 2131231455
                );
            }
        }

        // Mask 6 selects the drawable bit or bit 4; passing a null drawable clears the image.
        if ((flags & 6L) != 0L) {

            image.setImageDrawable(drawable);
        }

        if ((flags & 5L) != 0L) {

            container.setBackground(background);
        }
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized (this) {

            if (dirtyFlags != 0L) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    @Override
    public final void invalidateAll() {

        synchronized (this) {
            dirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    public final boolean setVariable(int id, Object value) {

        boolean handled = true;

        // Ids other than 4 and 12 return false and change nothing. A value of the wrong type for
        // either id throws ClassCastException at the cast.
        if (id == 4) {

            mSelected = (Boolean) value;

            synchronized (this) {
                dirtyFlags |= 1L;
            }

            notifyPropertyChanged(4);
            requestRebind();
        }
        else if (id == 12) {

            mDrawable = (Drawable) value;

            synchronized (this) {
                dirtyFlags |= 2L;
            }

            notifyPropertyChanged(12);
            requestRebind();
        }
        else {

            handled = false;
        }

        return handled;
    }

    public static ImageTileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_whiteboard_tab_shapes, parent, attachToParent);
    }
}
