/*
 * Gives typed access to the about screen's root LinearLayout, its toolbar, the version TextView
 * and the facebook, twitter and website buttons, so callers never cast. Both inflate overloads
 * read the activity_about layout and pass the resulting tree to bind. bind looks up each child by
 * id and builds the instance only when all five are found. Otherwise the first id with no view
 * ends the lookup with a NullPointerException naming that id. getRoot then returns the top of that
 * same tree.
 */
package com.jalvoto.wajibatii.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvoto.wajibatii.R;

/**
 * Binds the views of the activity_about layout that the activity uses.
 */
public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type narrows ViewBinding's View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button facebook;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button twitter;

  @NonNull
  public final TextView versionString;

  @NonNull
  public final Button website;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull Button facebook,
      @NonNull Toolbar toolbar, @NonNull Button twitter, @NonNull TextView versionString,
      @NonNull Button website) {
    this.rootView = rootView;
    this.facebook = facebook;
    this.toolbar = toolbar;
    this.twitter = twitter;
    this.versionString = versionString;
    this.website = website;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller has to add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is done by hand below. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it names the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.facebook;
      Button facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.twitter;
      Button twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.version_string;
      TextView versionString = ViewBindings.findChildViewById(rootView, id);
      if (versionString == null) {
        break missingId;
      }

      id = R.id.website;
      Button website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new ActivityAboutBinding((LinearLayout) rootView, facebook, toolbar, twitter,
          versionString, website);
    }
    // Example: if no view has R.id.twitter, the break leaves id at R.id.twitter, and
    // getResourceName gives the package:id/entry form, so the message ends in id/twitter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
