/*
 * Abstract binding that holds nine views of a form layout and a ToolbarBinding2 as final fields,
 * and exposes some of them again under other names through getters. The constructor stores each
 * argument in the field of the same name and passes 1, the root view and the object to the parent.
 * inflate builds the binding from its layout without attaching it to a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;

public abstract class DialogFormBinding extends androidx.databinding.p_2 {
    
    public static final int DEFAULT_ID = 0;
    
    /**
     * getConnectButton returns this same reference, so both names reach one button and the getter
     * adds no check.
     */
    public final AppCompatButton confirmButton;

    /** The attended-access connect button. */
    public AppCompatButton getConnectButton() {
        return confirmButton;
    }
    
    public final AutoCompleteTextView inputField;
    
    /**
     * getClearButton returns this reference; backButton, declared below, has no getter.
     */
    public final ImageButton closeButton;

    /** The button that clears the typed key. */
    public ImageButton getClearButton() {
        return closeButton;
    }
    
    public final ImageButton backButton;
    
    public final RelativeLayout contentLayout;

    /** The card around the key input, shown in input mode. */
    public RelativeLayout getCardView() {
        return contentLayout;
    }
    
    /**
     * Held as a ToolbarBinding2 rather than as a view, and returned unchanged by getDividers.
     */
    public final ToolbarBinding2 buttonGroup;

    /** The included toolbar layout. */
    public ToolbarBinding2 getDividers() {
        return buttonGroup;
    }
    
    public final ScrollView scrollContainer;

    /** The scroll view around the form. */
    public ScrollView getScrollView() {
        return scrollContainer;
    }
    
    /**
     * getHintLayout returns this view; bottomDivider, declared below, has no getter.
     */
    public final View divider;

    /** The hint under the key input, shown in input mode. */
    public View getHintLayout() {
        return divider;
    }
    
    public final RelativeLayout footerLayout;

    /** The section that opens the invite screen. */
    public RelativeLayout getRegisterSection() {
        return footerLayout;
    }
    
    public final View bottomDivider;

    public DialogFormBinding(final Object o, final View view, final AppCompatButton confirmButton, final AutoCompleteTextView inputField, final ImageButton closeButton, final ImageButton backButton, final RelativeLayout contentLayout, final ToolbarBinding2 buttonGroup, final ScrollView scrollContainer, final View divider, final RelativeLayout footerLayout, final View bottomDivider) {
        // Passes 1 where LayoutGroupBinding, ListScreenBinding and the radio and switch bindings
        // pass 0; TextFieldBinding also passes 1.
        super(1, view, o);
        this.confirmButton = confirmButton;
        this.inputField = inputField;
        this.closeButton = closeButton;
        this.backButton = backButton;
        this.contentLayout = contentLayout;
        this.buttonGroup = buttonGroup;
        this.scrollContainer = scrollContainer;
        this.divider = divider;
        this.footerLayout = footerLayout;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the caller must add the returned root
     * view to a hierarchy itself before it can be shown.
     */
    public static DialogFormBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_attened_access, null, false);
    }
}
