package com.fenvozo.digestplus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branenia.library.BraneNiaFragment;

/**
 * Shows the web page of the "item" Document argument. Links open in the same view, so its history
 * can be walked back.
 */
public class DocumentDetailFragment extends BraneNiaFragment {
	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected View inflateView(Bundle savedInstanceState) {
		Document item = (Document) getArguments().getSerializable("item");

		mWebView = new WebView(getContext());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(item.getUrl());

		return mWebView;
	}

	public WebView getWebView() {
		return mWebView;
	}
}
