package com.dordazo.emulators.play.ui.model;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.dordazo.emulators.play.R;

/**
 * Forwards WebView page-finished and error events to one Callback, so the host reacts without
 * subclassing WebViewClient.
 */
public class CustomClient extends WebViewClient {

    private Callback mCallback;

    public interface Callback {

        /**
         * No-op callback that keeps mCallback non-null, so the overrides below can forward events
         * without a null check.
         */
        Callback EMPTY = new Callback() {
        };

        default void onPageFinished() {}

        default void onWebResourceError(WebResourceError error) {}

        default void onHTTPError(WebResourceResponse errorResponse) {}

        default void onSSLError(SslError error) {}

    }

    public CustomClient(@NonNull Callback callback) {
        mCallback = callback;
    }

    /**
     * Gets a description of the SSL error
     *
     * @param errorCode Error code responsible from the error
     * @param context   Context we are working in
     * @return A string describing the error code, or an empty string if the code is unknown
     */
    @NonNull
    public static String getSSLDesc(int errorCode, @NonNull Context context) {
        // Maps each SslError primary code to a localized message. Any other code gives an empty
        // string.
        switch (errorCode) {
            case SslError.SSL_NOTYETVALID:
                return context.getString(R.string.ssl_0);
            case SslError.SSL_EXPIRED:
                return context.getString(R.string.ssl_1);
            case SslError.SSL_IDMISMATCH:
                return context.getString(R.string.ssl_2);
            case SslError.SSL_UNTRUSTED:
                return context.getString(R.string.ssl_3);
            case SslError.SSL_DATE_INVALID:
                return context.getString(R.string.ssl_4);
            case SslError.SSL_INVALID:
                return context.getString(R.string.ssl_5);
            default:
                return "";
        }
    }

    /**
     * Tries to get the description error of the Web Resource if it exists, else we get the default error
     *
     * @param errorCode Error code from the http to compare
     * @param context   Context we are working in
     * @return A description of the error
     */
    @NonNull
    public static String getWebResDescription(final int errorCode, @NonNull final Context context) {
        final String defError = getDefaultError(context);
        switch (errorCode) {
            // Reported when the host name cannot be resolved. That usually means there is no
            // connection.
            case WebViewClient.ERROR_HOST_LOOKUP:
                return context.getString(R.string.no_internet_error);
            default:
                return defError;
        }
    }

    /**
     * @param context Context we are working in
     * @return the default error string
     */
    @NonNull
    public static String getDefaultError(@NonNull Context context) {
        return context.getString(R.string.def_error);
    }

    public void removeCallback() {
        // Installs EMPTY instead of null, so events that arrive after detaching are silently
        // dropped.
        mCallback = Callback.EMPTY;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mCallback.onPageFinished();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        mCallback.onWebResourceError(error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        mCallback.onHTTPError(errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        mCallback.onSSLError(error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        final String url = request.getUrl().toString();

        // Non-web schemes are not loaded, and true keeps WebView from loading them itself.
        if (!url.startsWith("http") && !url.startsWith("https")) {

            view.stopLoading();

            return true;

        }

        // true tells WebView the request was already handled by this loadUrl call.
        view.loadUrl(url);
        return true;

    }

    /**
     * Only one callback is held at a time. This replaces the previous one, including EMPTY after
     * removeCallback.
     */
    public void addCallback(CustomClient.Callback callback) {
        this.mCallback = callback;
    }
}
