package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.p_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract base holding four final views. Their order in the constructor decides which view lands
 * in which label.
 */
public abstract class RecyclerPanelBinding extends p_2 {

    public RecyclerPanelBinding(Object bindingComponent, View root, ImageView label1, LinearLayout label2, View label3, RecyclerView label4) {
        // Passes 0 as the first argument.
        super(0, root, bindingComponent);
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    public final ImageView label1;

    /* The session screen's scroll pad (layout_scroll_icon). */
    public ImageView getIvScrollDrag() { return label1; }

    public final LinearLayout label2;

    public LinearLayout getLayoutScroll() { return label2; }

    public final View label3;

    public final RecyclerView label4;
}
