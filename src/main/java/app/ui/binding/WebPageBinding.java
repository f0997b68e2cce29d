/*
 * Abstract base that holds an included toolbar binding, a progress bar and a web view in final
 * fields, passing 1, the root view and the container object up to p_2.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.p_2;

public abstract class WebPageBinding extends p_2 {
    public WebPageBinding(Object container, View root, ToolbarBinding2 toolbar, ProgressBar progressBar, WebView webView) {
        super(1, root, container);
        this.toolbar = toolbar;
        this.progress = progressBar;
        this.webView = webView;
    }

    public final ToolbarBinding2 toolbar;
    public final ProgressBar progress;
    public final WebView webView;

}
