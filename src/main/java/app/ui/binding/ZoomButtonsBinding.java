/*
 * Looks up the zoom in and zoom out buttons under the given root once, at construction; a field is
 * null if root has no view with that id.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennetra.viewer.R;

/** The session screen's zoom buttons (layout_session_zoom). */
public final class ZoomButtonsBinding {

    public final View root;
    public final AppCompatImageView btnZoomIn;
    public final AppCompatImageView btnZoomOut;

    public ZoomButtonsBinding(View root) {
        this.root = root;
        btnZoomIn = root.findViewById(R.id.btn_zoom_in);
        btnZoomOut = root.findViewById(R.id.btn_zoom_out);
    }

    public View getRoot() {
        return root;
    }
}
