package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.p_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract base holding eight final views. label3 and label4 are both RecyclerViews, so swapping
 * their arguments compiles but swaps the lists.
 */
public abstract class MainScreenBinding extends p_2 {

    public MainScreenBinding(Object bindingComponent, View root, AppCompatImageView label1, AppCompatAutoCompleteTextView label2, RecyclerView label3, RecyclerView label4, LinearLayout label5, RelativeLayout label6, Toolbar label7, TextView label8) {
        // Passes 0 as the first argument, as the other fixed bindings here do.
        super(0, root, bindingComponent);
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
    }

    public final AppCompatImageView label1;

    /* The command-line screen (activity_command_utility) uses these names. */
    public AppCompatImageView getSendButton() { return label1; }

    public AppCompatImageView getBtnSubmit() { return label1; }

    public final AppCompatAutoCompleteTextView label2;

    public AppCompatAutoCompleteTextView getSearchInput() { return label2; }

    public final RecyclerView label3;

    /** The list of commands and their output. */
    public RecyclerView getSuggestionsList() { return label3; }

    public final RecyclerView label4;

    /** The suggestions for the command being typed. */
    public RecyclerView getRvSuggestions() { return label4; }

    public final LinearLayout label5;

    public final RelativeLayout label6;

    public final Toolbar label7;

    public Toolbar getToolbar() { return label7; }

    public final TextView label8;
}
