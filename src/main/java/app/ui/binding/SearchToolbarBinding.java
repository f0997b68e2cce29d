/*
 * Holds typed references to the views of a toolbar-and-search layout, including the nested
 * WaveLoaderPanelBinding in searchField, and creates itself by inflating a layout through
 * DataBindingUtil. The constructor only stores what it is handed; callers take an instance from
 * inflate and read the public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

public abstract class SearchToolbarBinding extends p_2 {

    /**
     * Set in the static block rather than at its declaration, so it is not a compile-time constant
     * and is read at run time.
     */
    public static final int ZERO;
    public final AppCompatTextView statusText;
    public final TextView titleText;
    public final RelativeLayout contentLayout;
    public final EditText queryField;
    public final AutoCompleteTextView searchInput;
    /**
     * A child binding rather than a plain view, so its own views are reached through its fields.
     */
    public final WaveLoaderPanelBinding searchField;
    public final RelativeLayout headerLayout;
    public final RelativeLayout loadingLayout;
    public final ImageButton voiceButton;
    public final ImageButton backButton;
    public final RelativeLayout resultsLayout;
    public final Toolbar toolbar;
    public final RelativeLayout emptyLayout;
    public final ImageButton clearButton;
    public final View divider;

    static {
        ZERO = 0;
    }

    /**
     * Parameter order differs from the field order above, so callers must follow this list;
     * swapping two views of the same type, such as two ImageButtons, still compiles.
     */
    public SearchToolbarBinding(Object component_, View root, WaveLoaderPanelBinding searchField,
                                TextView titleText, AutoCompleteTextView searchInput,
                                EditText queryField, ImageButton backButton,
                                ImageButton clearButton, ImageButton voiceButton,
                                RelativeLayout headerLayout, RelativeLayout contentLayout,
                                RelativeLayout resultsLayout, RelativeLayout emptyLayout,
                                RelativeLayout loadingLayout, Toolbar toolbar,
                                AppCompatTextView statusText, View divider) {
        super(1, root, component_);
        this.searchField = searchField;
        this.titleText = titleText;
        this.searchInput = searchInput;
        this.queryField = queryField;
        this.backButton = backButton;
        this.clearButton = clearButton;
        this.voiceButton = voiceButton;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.resultsLayout = resultsLayout;
        this.emptyLayout = emptyLayout;
        this.loadingLayout = loadingLayout;
        this.toolbar = toolbar;
        this.statusText = statusText;
        this.divider = divider;
    }

    /**
     * The generic result is cast to SearchToolbarBinding on return, so the layout's generated
     * binding must extend this class or a ClassCastException follows.
     */
    public static SearchToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_login, parent, attachToParent);
    }
}
