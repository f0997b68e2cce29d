/*
 * Base for the host row. It holds the two text views as final fields and the four bound variables
 * as plain public fields, which HostItemBinding's l() assigns and its a() and onItemClick read.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.p_2;

import app.adapter.ConnectionState;

import com.fennetra.viewer.broker.model.HostDetail;
import com.fennetra.viewer.broker.model.ResourceData;
import com.fennetra.viewer.broker.model.SchedulerData;

public abstract class HostSchedulerBaseBinding extends p_2 {
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    /**
     * These four fields start null and stay null until l() receives their ids.
     */
    public ConnectionState viewModel;
    public ResourceData resourceData;
    public SchedulerData schedulerData;

    public HostDetail hostDetail;

    public HostSchedulerBaseBinding(Object component, View root, TextView firstText,
            TextView secondText)
    {
        super(0, root, component);
        this.firstText = firstText;
        this.secondText = secondText;
    }

}
