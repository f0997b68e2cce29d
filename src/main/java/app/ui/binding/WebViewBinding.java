/*
 * Holds the ProgressBar and WebView of fragment_help_answer. inflate builds that layout through
 * DataBindingUtil and returns it typed as this class, attaching it to parent only when
 * attachToParent is true.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.p_2;

public abstract class WebViewBinding extends p_2 {
    public static final int NO_INCLUDE;
    public final ProgressBar progressBar;
    public final WebView webView;

    public WebViewBinding(Object component, View root, ProgressBar progressBar, WebView webView) {
        // p_2 gets a fixed 0, the root and the component.
        super(0, root, component);
        this.progressBar = progressBar;
        this.webView = webView;
    }

    static {
        NO_INCLUDE = 0;
    }

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_help_answer, parent, attachToParent);
    }
}
