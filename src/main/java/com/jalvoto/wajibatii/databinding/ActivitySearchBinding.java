/*
 * Binds the search screen's EditText, WebView, SwipeRefreshLayout, progress bar and toolbar, under
 * a LinearLayout root. inflate reads activity_search, optionally attaches the root to a parent,
 * and always finishes in bind. bind walks the five ids in field order and builds the binding only
 * when each one resolves to a view of the declared type. Because the fields are final, public and
 * non-null, callers read them directly with no lookup or null check after binding.
 */
package com.jalvoto.wajibatii.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvoto.wajibatii.R;

/**
 * Binds the views of the activity_search layout that the activity uses.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * The root is reached through getRoot only; the child views are public fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final EditText searchBox;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webviewCnt;

  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull EditText searchBox,
      @NonNull Toolbar toolbar, @NonNull WebView webviewCnt) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.searchBox = searchBox;
    this.toolbar = toolbar;
    this.webviewCnt = webviewCnt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the addView branch is never
    // reached from here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every missing view, and id carries out of it which
    // lookup failed.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.search_box;
      // searchBox is taken as an EditText. A view of another class under search_box makes this
      // assignment throw ClassCastException instead of breaking out.
      EditText searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview_cnt;
      WebView webviewCnt = ViewBindings.findChildViewById(rootView, id);
      if (webviewCnt == null) {
        break missingId;
      }

      // All five views exist at this point, and the root is cast to LinearLayout to match
      // getRoot's narrowed type.
      return new ActivitySearchBinding((LinearLayout) rootView, progressBar, refreshLayout,
          searchBox, toolbar, webviewCnt);
    }
    // A missing view surfaces as a NullPointerException carrying the resource name, not as an
    // inflation error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
