/*
 * Collects the main screen's twelve child views under a LinearLayout root: ten buttons, a progress
 * bar and a nested LinearLayout. Either inflate overload reads activity_main and passes the tree
 * to bind. bind looks up all twelve ids in a fixed order and passes the results to the private
 * constructor, which only stores them. If any id has no view, construction never happens and the
 * first missing id is reported in a NullPointerException. getRoot returns the same root that bind
 * received.
 */
package com.jalvoto.wajibatii.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvoto.wajibatii.R;

/**
 * Binds the views of the activity_main layout that the activity uses.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Distinct from retryRefetchContainer: both are LinearLayouts, but this is the top of the tree,
   * while the container is found beneath it by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button about;

  @NonNull
  public final Button contact;

  @NonNull
  public final Button favorite;

  @NonNull
  public final ProgressBar progressGetUrl;

  @NonNull
  public final Button rating;

  @NonNull
  public final Button retryRefetch;

  @NonNull
  public final LinearLayout retryRefetchContainer;

  @NonNull
  public final Button search;

  @NonNull
  public final Button semester1;

  @NonNull
  public final Button semester2;

  @NonNull
  public final Button semester3;

  @NonNull
  public final Button share;

  /**
   * Private, so a binding can only come from bind, where every argument has already been checked
   * as found. The parameters follow the same alphabetical order as the lookups in bind.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button about,
      @NonNull Button contact, @NonNull Button favorite, @NonNull ProgressBar progressGetUrl,
      @NonNull Button rating, @NonNull Button retryRefetch,
      @NonNull LinearLayout retryRefetchContainer, @NonNull Button search,
      @NonNull Button semester1, @NonNull Button semester2, @NonNull Button semester3,
      @NonNull Button share) {
    this.rootView = rootView;
    this.about = about;
    this.contact = contact;
    this.favorite = favorite;
    this.progressGetUrl = progressGetUrl;
    this.rating = rating;
    this.retryRefetch = retryRefetch;
    this.retryRefetchContainer = retryRefetchContainer;
    this.search = search;
    this.semester1 = semester1;
    this.semester2 = semester2;
    this.semester3 = semester3;
    this.share = share;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because bind runs right after inflating, a layout edit that drops or renames any of the
    // twelve ids shows up here at run time as an exception from bind.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups run in a row. The first null jumps past the constructor call with id naming
    // that view, and later ids are never checked.
    missingId: {
      id = R.id.about;
      Button about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.contact;
      Button contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.favorite;
      Button favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.progress_get_url;
      ProgressBar progressGetUrl = ViewBindings.findChildViewById(rootView, id);
      if (progressGetUrl == null) {
        break missingId;
      }

      id = R.id.rating;
      Button rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.retry_refetch;
      Button retryRefetch = ViewBindings.findChildViewById(rootView, id);
      if (retryRefetch == null) {
        break missingId;
      }

      id = R.id.retry_refetch_container;
      // The declared type on the left decides the cast applied to findChildViewById's generic
      // result. A view of another class under this id fails with ClassCastException here rather
      // than yielding null.
      LinearLayout retryRefetchContainer = ViewBindings.findChildViewById(rootView, id);
      if (retryRefetchContainer == null) {
        break missingId;
      }

      id = R.id.search;
      Button search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.semester1;
      Button semester1 = ViewBindings.findChildViewById(rootView, id);
      if (semester1 == null) {
        break missingId;
      }

      id = R.id.semester2;
      Button semester2 = ViewBindings.findChildViewById(rootView, id);
      if (semester2 == null) {
        break missingId;
      }

      id = R.id.semester3;
      Button semester3 = ViewBindings.findChildViewById(rootView, id);
      if (semester3 == null) {
        break missingId;
      }

      id = R.id.share;
      Button share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded. The root cast requires activity_main's
      // top view to be a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, about, contact, favorite,
          progressGetUrl, rating, retryRefetch, retryRefetchContainer, search, semester1, semester2,
          semester3, share);
    }
    // Example: a layout without semester3 stops the block at that check. id then equals
    // R.id.semester3, and the message names semester3 even if share is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
