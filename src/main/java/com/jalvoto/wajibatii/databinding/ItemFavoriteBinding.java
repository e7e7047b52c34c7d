/*
 * Wraps the item_favorite layout, whose root is a ConstraintLayout. It inflates the layout or
 * takes an existing view, finds the date text, title text and remove icon by id, and exposes them
 * as final fields. Both inflate overloads finish in bind, so an instance exists only after all
 * three children are found. The one-argument overload inflates without a parent.
 */
package com.jalvoto.wajibatii.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvoto.wajibatii.R;

public final class ItemFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView favoriteDate;

  @NonNull
  public final TextView favoriteTitle;

  @NonNull
  public final ImageView removeFavoriteItem;

  private ItemFavoriteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView favoriteDate,
      @NonNull TextView favoriteTitle, @NonNull ImageView removeFavoriteItem) {
    this.rootView = rootView;
    this.favoriteDate = favoriteDate;
    this.favoriteTitle = favoriteTitle;
    this.removeFavoriteItem = removeFavoriteItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false and added to the parent afterwards. Inflating with
    // attach true would return the parent rather than the layout's own root, and bind needs that
    // root.
    View root = inflater.inflate(R.layout.item_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, leaving id set to the id that was not
    // found. For example, if favorite_title is absent, id is R.id.favorite_title, and its resource
    // name ends up in the exception message below.
    missingId: {
      id = R.id.favorite_date;
      TextView favoriteDate = ViewBindings.findChildViewById(rootView, id);
      if (favoriteDate == null) {
        break missingId;
      }

      id = R.id.favorite_title;
      TextView favoriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTitle == null) {
        break missingId;
      }

      id = R.id.remove_favorite_item;
      ImageView removeFavoriteItem = ViewBindings.findChildViewById(rootView, id);
      if (removeFavoriteItem == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemFavoriteBinding((ConstraintLayout) rootView, favoriteDate, favoriteTitle,
          removeFavoriteItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
