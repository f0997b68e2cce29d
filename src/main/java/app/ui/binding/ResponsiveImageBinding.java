/*
 * Abstract binding that holds two image views, a container RelativeLayout and title and subtitle
 * text views. It also keeps two nullable variables, expanded and size mode, whose setters
 * subclasses provide. ResponsiveImageItemBinding implements those setters and uses the variables
 * to size the container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.p_2;

@SuppressWarnings("unused")
public abstract class ResponsiveImageBinding extends p_2 {

    public static final int DEFAULT_VALUE;

    @Nullable
    public Boolean mExpanded;
    @Nullable
    public Integer mSizeMode;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Parameters map by position to differently named fields: ivAction to leftImage, ivRight to
     * rightImage, linearLayout (a RelativeLayout) to container, tvMessage to titleTextView and
     * tvMessageSub to subtitleTextView.
     */
    public ResponsiveImageBinding(Object bindingComponent, View root,
                                     AppCompatImageView ivAction, AppCompatImageView ivRight,
                                     RelativeLayout linearLayout, AppCompatTextView tvMessage,
                                     AppCompatTextView tvMessageSub) {
        super(0, root, bindingComponent);
        this.leftImage = ivAction;
        this.rightImage = ivRight;
        this.container = linearLayout;
        this.titleTextView = tvMessage;
        this.subtitleTextView = tvMessageSub;
    }

    public abstract void setExpanded(@Nullable Boolean expanded);
    public abstract void setSizeMode(@Nullable Integer sizeMode);

    public final AppCompatImageView leftImage;
    public final AppCompatImageView rightImage;
    public final RelativeLayout container;
    public final AppCompatTextView titleTextView;
    public final AppCompatTextView subtitleTextView;
}
