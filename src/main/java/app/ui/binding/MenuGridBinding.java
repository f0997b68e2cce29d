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
     * Fields are filled by argument position, and the names do not line up. The second
     * LinearLayout goes to field linearLayout7, the third to linearLayout11, and parameter
     * linearLayout7 goes to mLinearLayout.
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
     * The first ImageView argument (image2) lands here, and image1 goes to mTwoImage.
     */
    public final ImageView mTwoArcImage;
    public final ImageView mTwoImage;
    public final ImageView mThreeImage;
    public final ImageView fourImageView;
    public final ImageView fiveImageView;
    public final ImageView mSixImage;
    public final LinearLayout oneLayout;
    public final LinearLayout linearLayout7;
    public final LinearLayout linearLayout11;
    public final LinearLayout twoArcLayout;
    public final LinearLayout threeLayout;
    public final LinearLayout fourLayout;
    public final LinearLayout mLinearLayout;
    public final RelativeLayout mRlMainCard;

}
