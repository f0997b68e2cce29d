package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

public abstract class ImageActionsBinding extends androidx.databinding.p_2 {
    
    public final AppCompatImageView firstImage;

    /* The session screen's mouse buttons (layout_mouse_buttons). */
    public AppCompatImageView getBtnLeftClick() { return firstImage; }
    
    public final AppCompatImageView secondImage;

    public AppCompatImageView getBtnRightClick() { return secondImage; }

    /** The middle button is looked up by its id, as the constructor does not take it. */
    public View getBtnMiddleClick() { return e.findViewById(com.fennetra.viewer.R.id.btn_middle_click); }
    
    public final LinearLayoutCompat actionRow;

    /**
     * Both images share a type, so swapping firstImage and secondImage compiles but binds them the
     * wrong way round.
     */
    public ImageActionsBinding(final Object o, final View view, final AppCompatImageView firstImage, final AppCompatImageView secondImage, final LinearLayoutCompat actionRow) {
        super(0, view, o);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.actionRow = actionRow;
    }
}
