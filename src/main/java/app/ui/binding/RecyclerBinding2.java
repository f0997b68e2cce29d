/*
 * Wraps a layout whose one bound view is a RecyclerView, with inflate as the way to build it from
 * fragment_help_questions.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding2 extends p_2 {
    public static final int NO_INCLUDE;
    public final RecyclerView recyclerView;

    public RecyclerBinding2(Object component, View root, RecyclerView recyclerView) {
        super(0, root, component);
        this.recyclerView = recyclerView;
    }

    static {
        NO_INCLUDE = 0;
    }

    public static RecyclerBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The result is inferred as RecyclerBinding2, so the layout's generated binding must
        // extend this class or the call throws ClassCastException.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_help_questions, parent, attachToParent);
    }
}
