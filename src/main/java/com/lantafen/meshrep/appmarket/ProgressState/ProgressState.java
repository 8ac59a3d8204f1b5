/*
 * Switches a screen between loading, error, empty, content and search states by toggling the
 * visibility of child views under one root ViewGroup. Callers build it from a layout id or an
 * existing root, register the state views with the init methods, then call show and dismiss.
 * Showing one view never hides the others, so callers must dismiss the previous state themselves.
 * Every show and dismiss method except showContentPage dereferences its view and throws if that
 * view was never registered.
 */
package com.lantafen.meshrep.appmarket.ProgressState;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ProgressState {

	public ViewGroup main = null;
	private View errorPage = null;
	private View emptyPage = null;
	private View contentPage = null;
	private View searchPage = null;
	private View loadingPage = null;

	public ProgressState(int layoutId, Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the inflater does not apply the root element's layout attributes,
		// and main is not attached anywhere; the caller must add it to a container.
		main = (ViewGroup) inflater.inflate(layoutId, null);
	}

	public ProgressState(ViewGroup main) {
		this.main = main;
	}

	public void initLoadingPage(int id) {
		setLoadingPage(main.findViewById(id));
	}

	public void initErrorPage(int id) {
		setErrorPage(main.findViewById(id));
	}

	public void initEmptyPage(int id) {
		setEmptyPage(main.findViewById(id));
	}

	/**
	 * Content and search views start hidden so the loading state can show first; the other init
	 * methods leave visibility as the layout defines it.
	 */
	public void initContentPage(int id) {
		setContentPage(main.findViewById(id));
		getContentPage().setVisibility(View.GONE);
	}

	public void initSearchPage(int id) {
		setSearchPage(main.findViewById(id));
		getSearchPage().setVisibility(View.GONE);
	}

	public void initSearchPage(View searchPage) {
		this.searchPage = searchPage;
		this.searchPage.setVisibility(View.GONE);
	}

	public void initContentPage(View contentPage) {
		setContentPage(contentPage);
		getContentPage().setVisibility(View.GONE);
	}

	public View getErrorPage() {
		System.out.println(errorPage);
		return errorPage;
	}

	public View getEmptyPage() {
		return emptyPage;
	}

	public View getContentPage() {
		return contentPage;
	}

	public View getLoadingPage() {
		return loadingPage;
	}

	public View getSearchPage() {
		return searchPage;
	}

	public void showErrorPage() {
		getErrorPage().setVisibility(View.VISIBLE);
	}

	public void showLoadingPage() {
		getLoadingPage().setVisibility(View.VISIBLE);
	}

	public void showEmptyPage() {
		getEmptyPage().setVisibility(View.VISIBLE);
	}

	public void showContentPage() {
		// This is the only show method that tolerates an unregistered view; it does nothing
		// instead of throwing.
		if (getContentPage() != null) {
			getContentPage().setVisibility(View.VISIBLE);
		}
	}

	public void showSearchPage() {
		getSearchPage().setVisibility(View.VISIBLE);
	}

	public void dismissLoadingPage() {
		getLoadingPage().setVisibility(View.GONE);
	}

	public void dismissEmptyPage() {
		getEmptyPage().setVisibility(View.GONE);
	}

	public void dismissErrorPage() {
		getErrorPage().setVisibility(View.GONE);
	}

	public void dismissContentPage() {
		getContentPage().setVisibility(View.GONE);
	}

	public void dismissSearchPage() {
		getSearchPage().setVisibility(View.GONE);
	}

	public void setLoadingPage(View loadingPage) {
		this.loadingPage = loadingPage;
	}

	public void setSearchPage(View searchPage) {
		this.searchPage = searchPage;
	}

	public void setContentPage(View contentPage) {
		this.contentPage = contentPage;
	}

	public void setEmptyPage(View emptyPage) {
		this.emptyPage = emptyPage;
	}

	public void setErrorPage(View errorPage) {
		this.errorPage = errorPage;
	}
}
