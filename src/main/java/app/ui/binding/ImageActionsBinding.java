package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

public abstract class ImageActionsBinding extends androidx.databinding.p_2 {
    
    public final AppCompatImageView firstImage;
    
    public final AppCompatImageView secondImage;
    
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
