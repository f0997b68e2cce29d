/*
 * Abstract binding that holds six image views, seven linear layouts and one relative layout in
 * final fields, each paired with a getter that returns the same view under a second name.
 * MenuGridVariantBinding passes these views in the constructor's positional order, so a field and
 * its getter always reach one identical object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.p_2;

public abstract class MenuGridBinding extends p_2 {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Arguments are stored strictly by position, not by parameter name. image2 becomes
     * mTwoArcImage and image1 becomes mTwoImage; the second LinearLayout (linearLayout2) goes into
     * the field linearLayout7, and the parameter linearLayout7 goes into mLinearLayout. Reordering
     * the parameters or the assignments silently swaps views between getters.
     */
    public MenuGridBinding(Object bindingComponent, View view, ImageView image2, ImageView image1, ImageView image3, ImageView imageView4, ImageView imageView5, ImageView imageView6, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, RelativeLayout relativeLayout) {
        super(0, view, bindingComponent);
        this.mTwoArcImage = image2;
        this.mTwoImage = image1;
        this.mThreeImage = image3;
        this.fourImageView = imageView4;
        this.fiveImageView = imageView5;
        this.mSixImage = imageView6;
        this.oneLayout = linearLayout;
        this.linearLayout7 = linearLayout2;
        this.linearLayout11 = linearLayout3;
        this.twoArcLayout = linearLayout4;
        this.threeLayout = linearLayout5;
        this.fourLayout = linearLayout6;
        this.mLinearLayout = linearLayout7;
        this.mRlMainCard = relativeLayout;
    }

    /**
     * Receives the first ImageView argument; the getters below keep the argument order, from
     * getFirstIcon() through getIvWbTabMoreOptions().
     */
    public final ImageView mTwoArcImage;
    // The tablet whiteboard's names for these views: firstIcon is the floating icon shown while the
    // tool bar (rootLayout) is hidden; the wb tab views follow their ids' order.
    public ImageView getFirstIcon() { return mTwoArcImage; }
    public final ImageView mTwoImage;
    public ImageView getIvWbTabClose() { return mTwoImage; }
    public final ImageView mThreeImage;
    public ImageView getIvWbTabColor() { return mThreeImage; }
    public final ImageView fourImageView;
    public ImageView getIvWbTabCursor() { return fourImageView; }
    public final ImageView fiveImageView;
    public ImageView getIvWbTabEnterFullscreen() { return fiveImageView; }
    public final ImageView mSixImage;
    public ImageView getIvWbTabMoreOptions() { return mSixImage; }
    public final LinearLayout oneLayout;
    public LinearLayout getLayoutWbTabColor() { return oneLayout; }
    public final LinearLayout linearLayout7;
    public LinearLayout getLayoutWbTabEraser() { return linearLayout7; }
    public final LinearLayout linearLayout11;
    public LinearLayout getLayoutWbTabHighlighter() { return linearLayout11; }
    public final LinearLayout twoArcLayout;
    public LinearLayout getLayoutWbTabOpacity() { return twoArcLayout; }
    public final LinearLayout threeLayout;
    public LinearLayout getLayoutWbTabPen() { return threeLayout; }
    public final LinearLayout fourLayout;
    public LinearLayout getLayoutWbTabShape() { return fourLayout; }
    public final LinearLayout mLinearLayout;
    public LinearLayout getLayoutWbTabText() { return mLinearLayout; }
    /**
     * The last constructor argument and the only RelativeLayout in the set.
     */
    public final RelativeLayout mRlMainCard;
    public RelativeLayout getRootLayout() { return mRlMainCard; }

}
