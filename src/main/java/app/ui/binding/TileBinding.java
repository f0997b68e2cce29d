/*
 * Binds a selectable tile with two variables, a selection flag and a background color, each with
 * its own dirty bit. setVariable stores a value, sets its bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock and updates only the views whose inputs
 * changed. Bit 4 from invalidateAll makes both updates run.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.appcompat.content.res.AppCompatResources;

public final class TileBinding
        extends ViewDataBinding {

    public Integer mBackgroundColor;

    public Boolean mSelected;

    public final ShapeableImageView image;

    public final RelativeLayout container;

    public long dirtyFlags;

    public TileBinding(View root) {

        super(0, root, null);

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

        // 1 = selected, 2 = background color, 4 = invalidate all
        long flags;

        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }

        Boolean selected = mSelected;
        Integer backgroundColor = mBackgroundColor;

        Drawable background = null;

        // Mask 5 means the selection changed or everything was invalidated. One of two drawables
        // is always picked, so a null selection unboxes to false and still gets the unselected
        // background.
        if ((flags & 5L) != 0L) {

            boolean selectedBoolean = ViewDataBinding.safeUnbox(selected);

            flags = flags |
                (selectedBoolean ? 16L : 8L);

            if (selectedBoolean) {
                background = AppCompatResources.getDrawable(
                    container.getContext(), 2131230948
                );
            }
            else {
                background = AppCompatResources.getDrawable(
                    container.getContext(), 2131230947
                );
            }
        }

        // Mask 6 covers the color bit and bit 4. backgroundColor is auto-unboxed to int here, so
        // mBackgroundColor must be set through setVariable(1, ...) before any rebind that carries
        // bit 2 or 4.
        if ((flags & 6L) != 0L) {

            image.setBackgroundColor(backgroundColor);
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

        // Id 4 sets the selection, id 1 the color, and any other id returns false. For example,
        // setVariable(1, color) leaves flags at 2: 2 & 6 recolors the image, while 2 & 5 is 0, so
        // the container is left alone.
        if (id == 4) {

            mSelected = (Boolean) value;

            synchronized (this) {
                dirtyFlags |= 1L;
            }

            notifyPropertyChanged(4);
            requestRebind();
        }
        else if (id == 1) {

            mBackgroundColor = (Integer) value;

            synchronized (this) {
                dirtyFlags |= 2L;
            }

            notifyPropertyChanged(1);
            requestRebind();
        }
        else {

            handled = false;
        }

        return handled;
    }
}
