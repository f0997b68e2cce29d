package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

@SuppressWarnings("unused")
public abstract class TwoLineTextBinding extends p_2 {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * textView becomes titleTextView and secondaryTextView becomes subtitleTextView. Argument
     * order decides which is which.
     */
    public TwoLineTextBinding(Object bindingComponent, View view, AppCompatTextView textView, AppCompatTextView secondaryTextView) {
        super(0, view, bindingComponent);
        this.titleTextView = textView;
        this.subtitleTextView = secondaryTextView;
    }

    public final AppCompatTextView titleTextView;

    /** The comments screen's name for the title (tapping it closes the notes dialog). */
    public AppCompatTextView getTitleView() {
        return titleTextView;
    }

    public final AppCompatTextView subtitleTextView;

    /** The comments screen's name for the text that shows the full notes. */
    public AppCompatTextView getSubtitleView() {
        return subtitleTextView;
    }

    public static TwoLineTextBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.custom_comments_alert_dialog, null, false);
    }
}
