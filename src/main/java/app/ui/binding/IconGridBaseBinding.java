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
    public final ImageView iconFour;
    public final TextView labelSix;
    public final ImageView iconTwo;
    public final TextView labelOne;
    public final TextView labelFive;
    public final RelativeLayout container;
    public final TextView labelTwo;
    public final ImageView iconThree;
    public final TextView labelFour;
    public final TextView labelThree;
    /**
     * A boxed Boolean, so it may be null. It starts null because the constructor never sets it.
     */
    public Boolean highlighted;

    /**
     * In argument order, the four ImageViews become iconOne to iconFour and the six TextViews
     * labelOne to labelSix. The field list above is declared in a different order.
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

    public abstract void setHighlighted(Boolean bool);

    public static IconGridBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_white_board, parent, attachToParent);
    }
}
