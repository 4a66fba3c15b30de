/*
 * Shows one web page, named by the ARGUMENT_URL argument, in a WebView with a progress bar and an
 * options menu for reload, back and forward. onCreateView inflates the layout and finds both
 * views. Only when a URL is present does it configure the WebView with WebViewFragment$1 and $2
 * and load the URL. The options items then act on that same WebView. onDestroy destroys the
 * WebView and nulls the field, and the item handler checks the field for null before each use.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.wellaza.android.R;

public class WebViewFragment extends BaseWellazaFragment {
    /**
     * Bundle key for the page URL. A null or empty value leaves the WebView without clients and
     * blank.
     */
    public static final String ARGUMENT_URL = "com.wellaza.android.fragment.WebViewFragment.ARGUMENT_URL";
    /**
     * Bundle key for the title that WebViewFragment$3 returns from getTitle.
     */
    public static final String ARGUMENT_TITLE = "com.wellaza.android.fragment.WebViewFragment.ARGUMENT_TITLE";

    @SuppressWarnings("unused")
    private static final String TAG = "WebViewFragment";
    protected WebView mWebView;
    protected ProgressBar mProgressBar;

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new WebViewFragment$3(this, this);
    }

    protected void initWebView() {
        WebSettings webViewSettings = mWebView.getSettings();
        webViewSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        // Keeps the WebView from offering to store passwords typed into forms.
        webViewSettings.setSavePassword(false);
        webViewSettings.setBuiltInZoomControls(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The fragment itself builds the context menu for long presses inside the page.
        mWebView.setOnCreateContextMenuListener(this);
        mWebView.setWebViewClient(new WebViewFragment$1(this));
        // The client above handles navigation and the progress bar's visibility; this one handles
        // script dialogs and progress values.
        mWebView.setWebChromeClient(new WebViewFragment$2(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {// 选项菜单
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.webview, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        String url = null;
        if (getArguments() != null) {
            url = getArguments().getString(ARGUMENT_URL);
        }
        mWebView = (WebView) view.findViewById(R.id.fragment_web_view);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Without a URL the clients are not installed and nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            initWebView();
            mWebView.loadUrl(url);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // destroy releases the WebView's resources. Nulling the field afterwards makes the
            // null checks in onOptionsItemSelected skip every item.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {// 选择菜单项
        switch (item.getItemId()) {
            case R.id.web_options_refresh:
                if (mWebView != null) {
                    mWebView.stopLoading();
                    mWebView.reload();
                }
                break;
            case R.id.web_options_back:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack(); // goBack()表示返回WebView的上一页面
                }
                break;
            case R.id.web_options_forward:
                if (mWebView != null && mWebView.canGoForward()) {
                    mWebView.goForward();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {// 准备菜单项
        boolean back = mWebView.canGoBack(); // 获取是否可以返回
        // Items are addressed by position, so reordering R.menu.webview changes which items these
        // lines enable.
        menu.getItem(0).setEnabled(back);

        boolean canGoForward = mWebView.canGoForward(); // 获取是否可以向前浏览
        menu.getItem(1).setEnabled(true);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
