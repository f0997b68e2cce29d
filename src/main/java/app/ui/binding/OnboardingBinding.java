/*
 * Declares typed references to a hint screen layout: a button, a check box, an image, two side
 * panels, a header container and a ViewPager. A subclass supplies the views and the constructor
 * stores them. inflate builds the binding straight from the layout resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class OnboardingBinding extends ViewDataBinding {

    public final AppCompatButton button;

    public final CheckBox checkBox;

    public final ImageView imageView;

    public final LinearLayout leftPanel;

    public final LinearLayout rightPanel;

    public final RelativeLayout headerContainer;

    public final ViewPager pager;

    public OnboardingBinding(Object component, View root,
                                AppCompatButton button,
                                CheckBox checkBox,
                                ImageView imageView,
                                LinearLayout leftPanel,
                                LinearLayout rightPanel,
                                RelativeLayout headerContainer,
                                ViewPager pager) {

        super(0, root, component);

        this.button = button;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.headerContainer = headerContainer;
        this.pager = pager;
    }

    public static final int REVISION = 0;

    /**
     * Inflates with no parent, so the root comes back unattached. The layout parameters from its
     * XML take effect only once the caller adds it to a container, for example a dialog.
     */
    public static OnboardingBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_hint_screen, null, false);
    }
}
