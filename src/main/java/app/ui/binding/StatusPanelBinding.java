package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

/**
 * Abstract base holding five final views. label3 to label5 share one type, so argument order alone
 * decides which is which.
 */
public abstract class StatusPanelBinding extends p_2 {
    public static final int FIELD_COUNT = 0;

    public StatusPanelBinding(Object bindingComponent, View root, View label1, AppCompatImageView label2, TextView label3, TextView label4, TextView label5) {
        // The 0 equals FIELD_COUNT.
        super(0, root, bindingComponent);
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
    }

    public final View label1;

    /** The row divider, as SettingsAdapter names it. */
    public View getDivider() { return label1; }

    public final AppCompatImageView label2;

    /** The arrow at the row's end. */
    public AppCompatImageView getStatusIcon() { return label2; }

    public final TextView label3;

    /** The heading. */
    public TextView getTitleText() { return label3; }

    public final TextView label4;

    /** The side heading (SettingsData.sideHeading). */
    public TextView getSubtitleText() { return label4; }

    public final TextView label5;

    /** The sub heading (SettingsData.subHeading). */
    public TextView getTimeText() { return label5; }

    public static StatusPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_settings_content, parent, attachToParent);
    }
}
