/*
 * Abstract holder for a WaveLoader, a status text view and a relative layout container. The
 * subclass constructor fills them after p_2 receives 0, the root and the component, and
 * WaveLoaderBindingImpl supplies the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.p_2;

import com.fennetra.viewer.utils.loader.WaveLoader;

public abstract class WaveLoaderBindingBase extends p_2 {
    public final WaveLoader waveLoader;
    public final TextView statusText;
    public final RelativeLayout container;

    public WaveLoaderBindingBase(Object component, View root, WaveLoader waveLoader, TextView statusText, RelativeLayout container) {
        super(0, root, component);
        this.waveLoader = waveLoader;
        this.statusText = statusText;
        this.container = container;
    }
}
