/*
 * Binds the progressbar_primary layout, whose root is a single ProgressBar with no identified
 * children. The inflate overloads feed the inflated view to bind, which wraps it after a null
 * check and a cast.
 */
package com.jalvoto.wajibatii.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvoto.wajibatii.R;

public final class ProgressbarPrimaryBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private ProgressbarPrimaryBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressbarPrimaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressbarPrimaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is inflated without attaching, so root is the ProgressBar rather than the
    // parent. It is added manually only when attachToParent is true, which also requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.progressbar_primary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressbarPrimaryBinding bind(@NonNull View rootView) {
    // A null rootView raises a NullPointerException with the message "rootView". A non-null view
    // of another type raises ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ProgressbarPrimaryBinding((ProgressBar) rootView);
  }
}
