/*
 * Accepts every JavaScript alert at once by confirming its result, and returns true so the WebView
 * treats the alert as handled and shows no dialog itself.
 */
package source.account.view.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class AlertAcceptingChromeClient extends WebChromeClient {
    @Override // android.webkit.WebChromeClient
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (result != null) {
            result.confirm();
        }
        return true;
    }
}
