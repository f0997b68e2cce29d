package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.p_2;

import com.fennetra.viewer.utils.loader.WaveLoader;

/**
 * Has the same fields and parent call as WaveLoaderBindingBase.
 */
public abstract class WaveLoaderPanelBinding extends p_2 {
    public final WaveLoader waveLoader;
    /** The loader, as the sign-in screens name it. */
    public WaveLoader getProgressBar() { return waveLoader; }
    public final TextView statusText;
    /** The button's label, as the sign-in screens name it. */
    public TextView getButtonLabel() { return statusText; }
    public TextView getTitleText() { return statusText; }
    public final RelativeLayout container;
    /** The whole loading button, as the sign-in screens name it. */
    public RelativeLayout getLayoutLoadingBtn() { return container; }

    public WaveLoaderPanelBinding(Object component, View root, WaveLoader waveLoader, TextView statusText, RelativeLayout container) {
        // The parent takes root before component, the reverse of this constructor's parameter
        // order.
        super(0, root, component);
        this.waveLoader = waveLoader;
        this.statusText = statusText;
        this.container = container;
    }
}
