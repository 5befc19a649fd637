/*
 * Wraps the stamp_album_item layout, whose binding exposes only its RelativeLayout root and no
 * child views. inflate builds the layout and delegates to bind, which performs no child lookups.
 */
package com.misaza.unicorns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.misaza.unicorns.R;

public final class StampAlbumItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private StampAlbumItemBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StampAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StampAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stamp_album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StampAlbumItemBinding bind(@NonNull View rootView) {
    // NonNull is only an annotation and is not enforced at runtime, so a null root is rejected
    // here explicitly with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only check on a non-null root is this cast, which throws a ClassCastException if the
    // root is not a RelativeLayout.
    return new StampAlbumItemBinding((RelativeLayout) rootView);
  }
}
