/*
 * Holds a relative layout, a RecyclerView and a title text view for dialog_host_options. inflate
 * builds the tree through DataBindingUtil and returns it typed as this class, and subclasses
 * supply the three views to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerPanelBinding3 extends p_2 {
    public static final int NO_INCLUDE;
    public final RelativeLayout rootLayout;
    public final RecyclerView recyclerView;
    public final AppCompatTextView titleText;

    public RecyclerPanelBinding3(Object component, View root, RelativeLayout rootLayout, RecyclerView recyclerView, AppCompatTextView titleText) {
        // p_2 receives a fixed 0, the root and the component, in that order.
        super(0, root, component);
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    static {
        NO_INCLUDE = 0;
    }

    public static RecyclerPanelBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_host_options, parent, attachToParent);
    }
}
