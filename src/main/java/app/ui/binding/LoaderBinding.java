/*
 * Declares typed references to a loading layout: six panels, two icons and a WaveLoader view, all
 * supplied by a subclass and stored unchanged. It adds no binding logic, so it only gives callers
 * direct access to those views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.fennetra.viewer.utils.loader.WaveLoader;

public abstract class LoaderBinding extends ViewDataBinding {

    public final RelativeLayout firstPanel;
    public final RelativeLayout secondPanel;
    public final RelativeLayout thirdPanel;
    public final RelativeLayout fourthPanel;
    public final RelativeLayout fifthPanel;
    public final RelativeLayout sixthPanel;
    public final AppCompatImageView leftIcon;
    public final AppCompatImageView rightIcon;
    public final WaveLoader waveLoader;

    /**
     * Each argument is stored in the field of the same name, and none is checked for null.
     */
    public LoaderBinding(Object obj, View root, RelativeLayout firstPanel, RelativeLayout secondPanel, RelativeLayout thirdPanel, RelativeLayout fourthPanel, RelativeLayout fifthPanel, RelativeLayout sixthPanel, AppCompatImageView leftIcon, AppCompatImageView rightIcon, WaveLoader waveLoader) {

        super(0, root, obj);

        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.fourthPanel = fourthPanel;
        this.fifthPanel = fifthPanel;
        this.sixthPanel = sixthPanel;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.waveLoader = waveLoader;
    }
}
