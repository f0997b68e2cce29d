/*
 * Abstract binding that keeps three RelativeLayout children and one LinearLayoutCompat as final
 * fields. Its constructor stores each argument in the field of the same name and passes 0, the
 * root view and the object to the parent. LayoutGroupDetailBinding adds the change-flag methods.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

public abstract class LayoutGroupBinding extends androidx.databinding.p_2 {
    
    public final RelativeLayout topLayout;
    
    public final RelativeLayout middleLayout;
    
    public final RelativeLayout bottomLayout;
    
    public final LinearLayoutCompat footerLayout;

    public LayoutGroupBinding(final Object o, final View view, final RelativeLayout topLayout, final RelativeLayout middleLayout, final RelativeLayout bottomLayout, final LinearLayoutCompat footerLayout) {
        super(0, view, o);
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
        this.footerLayout = footerLayout;
    }
}
