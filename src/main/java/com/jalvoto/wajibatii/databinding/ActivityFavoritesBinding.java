/*
 * Wraps the favorites screen's list, empty-state text, progress bar and toolbar, all under a
 * LinearLayout root. inflate builds the activity_favorites tree and hands it to bind. bind checks
 * the four ids in order and constructs the binding only when every one resolves; otherwise it
 * throws a NullPointerException that names the first id with no view. All fields are final and set
 * once in the private constructor, so a binding never points at a different tree.
 */
package com.jalvoto.wajibatii.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvoto.wajibatii.R;

/**
 * Binds the views of the activity_favorites layout that the activity uses.
 */
public final class ActivityFavoritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView favoritesList;

  @NonNull
  public final TextView noFavorites;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  private ActivityFavoritesBinding(@NonNull LinearLayout rootView, @NonNull ListView favoritesList,
      @NonNull TextView noFavorites, @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.favoritesList = favoritesList;
    this.noFavorites = noFavorites;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false, so the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_favorites, parent, false);
    // Adding by hand after inflating unattached means bind receives the inflated root itself, not
    // the parent. attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set and skips the constructor. The
    // block can only be left by that break or by the return.
    missingId: {
      id = R.id.favorites_list;
      ListView favoritesList = ViewBindings.findChildViewById(rootView, id);
      if (favoritesList == null) {
        break missingId;
      }

      id = R.id.no_favorites;
      TextView noFavorites = ViewBindings.findChildViewById(rootView, id);
      if (noFavorites == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view, which is what lets every field carry
      // @NonNull.
      return new ActivityFavoritesBinding((LinearLayout) rootView, favoritesList, noFavorites,
          progressBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
