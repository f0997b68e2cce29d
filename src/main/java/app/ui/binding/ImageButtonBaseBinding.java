/*
 * Base for a bar of four image buttons. The constructor stores each button once in a final field,
 * in parameter order, and ButtonBarBinding adds the flag handling.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.databinding.p_2;

public abstract class ImageButtonBaseBinding extends p_2 {
    @NonNull
    public final ImageButton firstButton;
    @NonNull
    public final ImageButton secondButton;
    @NonNull
    public final ImageButton thirdButton;
    @NonNull
    public final ImageButton fourthButton;

    public ImageButtonBaseBinding(Object component, View root, ImageButton firstButton,
            ImageButton secondButton, ImageButton thirdButton, ImageButton fourthButton)
    {
        // This passes 0, the same first argument the other bases pass as NO_TAG.
        super(0, root, component);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }
}
