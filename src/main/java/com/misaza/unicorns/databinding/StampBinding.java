/*
 * Holds typed references to the four texts of the stamp layout: close control, name, nobility and
 * symbol. inflate builds the view and delegates to bind. bind checks the four IDs in order and
 * constructs the binding only when all are found. Otherwise it throws a NullPointerException
 * naming the first missing ID.
 */
package com.misaza.unicorns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misaza.unicorns.R;

public final class StampBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeStamp;

  @NonNull
  public final TextView stampName;

  @NonNull
  public final TextView stampNobility;

  @NonNull
  public final TextView symbol;

  private StampBinding(@NonNull LinearLayout rootView, @NonNull TextView closeStamp,
      @NonNull TextView stampName, @NonNull TextView stampNobility, @NonNull TextView symbol) {
    this.rootView = rootView;
    this.closeStamp = closeStamp;
    this.stampName = stampName;
    this.stampNobility = stampNobility;
    this.symbol = symbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StampBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated detached so it uses the parent's layout params without being added.
    // Attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.stamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StampBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and is reported by its resource name.
    int id;
    // Each break leaves id at the failing lookup. For example, with stampNobility missing, the
    // message names stampNobility and symbol is never checked.
    missingId: {
      id = R.id.closeStamp;
      TextView closeStamp = ViewBindings.findChildViewById(rootView, id);
      if (closeStamp == null) {
        break missingId;
      }

      id = R.id.stampName;
      TextView stampName = ViewBindings.findChildViewById(rootView, id);
      if (stampName == null) {
        break missingId;
      }

      id = R.id.stampNobility;
      TextView stampNobility = ViewBindings.findChildViewById(rootView, id);
      if (stampNobility == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      // All four texts were found. The root must be a LinearLayout for this cast.
      return new StampBinding((LinearLayout) rootView, closeStamp, stampName, stampNobility,
          symbol);
    }
    // The ID is resolved to its package:id/entry name so the thrown message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
