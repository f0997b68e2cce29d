package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.p_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Abstract base holding ten final views. Pairs with shared types (label1 and label3, label9 and
 * label10) swap silently if the argument order changes.
 */
public abstract class FilteredListBinding extends p_2 {

    public FilteredListBinding(Object bindingComponent, View root, AppCompatImageView label1, AppCompatEditText label2, AppCompatImageView label3, LinearLayoutCompat label4, SwipeRefreshLayout label5, RelativeLayout label6, RecyclerView label7, Toolbar label8, TextView label9, TextView label10) {
        // Passes 0 as the first argument.
        super(0, root, bindingComponent);
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
    }

    public final AppCompatImageView label1;

    /** The comments screen's send button, disabled while the input is empty. */
    public AppCompatImageView getFilterButton() {
        return label1;
    }

    /** The send button, as the input's text watcher names it. */
    public AppCompatImageView getBtnSend() {
        return label1;
    }

    public final AppCompatEditText label2;

    /** The comment input. */
    public AppCompatEditText getQueryInput() {
        return label2;
    }

    public final AppCompatImageView label3;

    /** The icon that opens the notes dialog. */
    public AppCompatImageView getNotesIcon() {
        return label3;
    }

    public final LinearLayoutCompat label4;

    /** The view shown while the host has no comments. */
    public LinearLayoutCompat getTabBar() {
        return label4;
    }

    public final SwipeRefreshLayout label5;

    /** The pull-to-refresh layout around the comments. */
    public SwipeRefreshLayout getRefreshLayout() {
        return label5;
    }

    public final RelativeLayout label6;

    public final RecyclerView label7;

    /** The comments list. */
    public RecyclerView getRecyclerList() {
        return label7;
    }

    public final Toolbar label8;

    /** The comments screen toolbar. */
    public Toolbar getToolbar() {
        return label8;
    }

    public final TextView label9;

    /** The host's notes. */
    public TextView getNotes() {
        return label9;
    }

    /** The notes, as the notes click listener names them. */
    public TextView getEmptyTitle() {
        return label9;
    }

    public final TextView label10;

    /** The host name under the title. */
    public TextView getSubtitle() {
        return label10;
    }
}
