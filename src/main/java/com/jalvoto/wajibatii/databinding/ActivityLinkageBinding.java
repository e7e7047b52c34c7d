/*
 * Gives typed access to the linkage screen's progress bar, SwipeRefreshLayout, toolbar and
 * WebView, held inside a LinearLayout root. Both inflate overloads end in bind, which resolves the
 * four ids one after another and builds the binding from the results. A layout lacking any of them
 * makes bind throw rather than return a partly filled binding. A caller that already holds an
 * inflated tree can call bind directly.
 */
package com.jalvoto.wajibatii.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
 * Binds the views of the activity_linkage layout that the activity uses.
 */
public final class ActivityLinkageBinding implements ViewBinding {
  /**
   * Narrowed to LinearLayout so getRoot can return that type; the cast in bind enforces it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webviewContainer;

  private ActivityLinkageBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull Toolbar toolbar,
      @NonNull WebView webviewContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinkageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Example: inflate(inflater, container, true) inflates using container for layout params, then
    // adds the root to container and binds that root, not the container.
    View root = inflater.inflate(R.layout.activity_linkage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkageBinding bind(@NonNull View rootView) {
    // Lookups run in field order, so if both refresh_layout and webview_container are absent, the
    // exception names refresh_layout.
    int id;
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview_container;
      WebView webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      return new ActivityLinkageBinding((LinearLayout) rootView, progressBar, refreshLayout,
          toolbar, webviewContainer);
    }
    // getResourceName turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
