/*
 * Shows the retarget URL from BusinessImpl in a JavaScript-enabled WebView whose CustomClient
 * reports back through the Callback methods here. resetState hides the page and the error panel,
 * then starts a load. onPageFinished reveals the page only when no error callback has set isError
 * since that reset. Each error callback hides the page and fills the error panel with a type, a
 * code and a description. The retry button repeats resetState, and the WebView's own state is
 * saved in the bundle under webViewState.
 */
package com.dordazo.emulators.play.ui.fragment;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.business.impl.BusinessImpl;
import com.dordazo.emulators.play.ui.model.CustomClient;

public class FragmentWebView extends Fragment implements CustomClient.Callback{

    private WebView webView;
    /**
     * Created with this fragment as its callback, so the client's error and finish events arrive
     * in the overrides below.
     */
    private final CustomClient customClient = new CustomClient(this);
    private View errorView;

    /**
     * Cleared by resetState and set by showError; onPageFinished reads it so that a load which hit
     * an error stays hidden.
     */
    private boolean isError;

    public FragmentWebView() {
        super(R.layout.fragment_webview);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.web_view);
        if (savedInstanceState != null) {
            Bundle webViewState = savedInstanceState.getBundle("webViewState");
            webView.restoreState(webViewState);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(customClient);
        errorView = view.findViewById(R.id.error_layout);
        view.findViewById(R.id.btn_retry).setOnClickListener(it -> resetState());
        // Runs on every view creation, so a load of the retarget URL starts each time the view is
        // built.
        resetState();
    }

    private void resetState(){
        isError = false;
        showWebView(false);
        hideError();
        webView.loadUrl(getUrl());
    }

    private String getUrl(){
        return BusinessImpl.getInstance().getRetargetUrl();
    }

    private void showWebView(boolean value){
        // INVISIBLE rather than GONE keeps the WebView's layout space while it is hidden.
        webView.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
    }

    private void showError(@NonNull String type, @Nullable Integer code, @Nullable String desc) {
        isError = true;
        final TextView typeField = errorView.findViewById(R.id.tv_error_type);
        final TextView codeField = errorView.findViewById(R.id.tv_error_code);
        // A null code shows ---. A null or empty description leaves the description field's
        // current text unchanged.
        if (code == null) codeField.setText("---"); else {codeField.setText(String.valueOf(code));}
        typeField.setText(type);
        if (desc != null && !desc.isEmpty()) {
            final TextView descField = errorView.findViewById(R.id.tv_error_description);
            descField.setText(desc);
        }
        this.errorView.setVisibility(View.VISIBLE);
    }

    private void hideError(){
        this.errorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle webViewState = new Bundle();
        webView.saveState(webViewState);
        outState.putBundle("webViewState", webViewState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Bundle webViewState = new Bundle();
        webView.saveState(webViewState);
        if (savedInstanceState != null) {
            savedInstanceState.putBundle("webViewState", webViewState);
        }
    }

    @Override
    public void onWebResourceError(@NonNull WebResourceError error) {
        showWebView(false);
        Log.e("WebView Error", error.getErrorCode() + error.getDescription().toString());
        // The description is looked up from the WebView error code, and the code field shows that
        // same number.
        showError(
                getString(R.string.error),
                error.getErrorCode(),
                CustomClient.getWebResDescription(error.getErrorCode(), requireContext())
        );
    }

    @Override
    public void onHTTPError(@NonNull WebResourceResponse errorResponse) {
        showWebView(false);
        Log.e("WebView Error", "Error response status code:" + errorResponse.getStatusCode() + " Reason: " + errorResponse.getReasonPhrase());
        showError(
                getString(R.string.http_error),
                errorResponse.getStatusCode(),
                CustomClient.getDefaultError(requireContext())
        );
    }

    @Override
    public void onSSLError(@NonNull SslError error) {
        showWebView(false);
        Log.e("WebView Error", "SSL error: " + error.getPrimaryError());
        // The code field shows the SslError primary error constant. The description joins the
        // default error text and the SSL-specific text with a newline.
        showError(
                getString(R.string.ssl_error),
                error.getPrimaryError(),
                CustomClient.getDefaultError(requireContext()) + "\n" + CustomClient.getSSLDesc(error.getPrimaryError(), requireContext())
        );
    }

    @Override
    public void onPageFinished() {
        showWebView(!isError);
    }
}
