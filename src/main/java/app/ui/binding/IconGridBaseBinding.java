/*
 * Abstract holder for a whiteboard layout's views: four icons, six text labels and a container.
 * Each view is fixed once in the constructor and exposed both as a field and through a second
 * getter name. It also keeps a nullable highlight flag, whose setter each concrete binding
 * supplies, and a static inflate that builds the layout through DataBindingUtil.
 */
package app.ui.binding;

import androidx.databinding.DataBindingUtil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class IconGridBaseBinding extends androidx.databinding.p_2 {
    public static final int defaultIndex = 0;
    public final ImageView iconOne;
    // The whiteboard's names for these views. The labels follow their ids' order: capture, clear,
    // cursor, eraser, hide, pen. iconThree is the floating icon dragged while the toolbar
    // (container) is hidden.
    public ImageView getIvCloseWhiteboard() { return iconOne; }
    public final ImageView iconFour;
    public ImageView getIvThreeDotsWhiteboard() { return iconFour; }
    public final TextView labelSix;
    public TextView getTvPenWhiteboard() { return labelSix; }
    public final ImageView iconTwo;
    public ImageView getIvEnterFullscreen() { return iconTwo; }
    public final TextView labelOne;
    public TextView getTvCaptureWhiteboard() { return labelOne; }
    public final TextView labelFive;
    public TextView getTvHideWhiteboard() { return labelFive; }
    public final RelativeLayout container;
    public RelativeLayout getCollapsedLayout() { return container; }
    public final TextView labelTwo;
    public TextView getTvClearWhiteboard() { return labelTwo; }
    public final ImageView iconThree;
    public ImageView getToolbarLayout() { return iconThree; }
    public final TextView labelFour;
    public TextView getTvEraserWhiteboard() { return labelFour; }
    public final TextView labelThree;
    public TextView getTvCursorWhiteboard() { return labelThree; }
    /**
     * This is a boxed Boolean, so it can hold null as well as true or false, and it starts as
     * null.
     */
    public Boolean highlighted;

    /**
     * Views are bound by position: imageView to imageView4 become iconOne to iconFour, and
     * textView to textView6 become labelOne to labelSix. Swapping two arguments of the same type
     * still compiles but binds the wrong view.
     */
    public IconGridBaseBinding(Object obj, View view, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, RelativeLayout relativeLayout) {
        super(0, view, obj);
        this.iconOne = imageView;
        this.iconTwo = imageView2;
        this.iconThree = imageView3;
        this.iconFour = imageView4;
        this.labelOne = textView;
        this.labelTwo = textView2;
        this.labelThree = textView3;
        this.labelFour = textView4;
        this.labelFive = textView5;
        this.labelSix = textView6;
        this.container = relativeLayout;
    }

    /**
     * Because this is abstract, each concrete binding decides how a new value is stored and
     * applied.
     */
    public abstract void setHighlighted(Boolean bool);

    /**
     * DataBindingUtil.inflate is generic, so its result is returned as IconGridBaseBinding without
     * an explicit cast. attachToParent is passed straight through.
     */
    public static IconGridBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_white_board, parent, attachToParent);
    }
}
