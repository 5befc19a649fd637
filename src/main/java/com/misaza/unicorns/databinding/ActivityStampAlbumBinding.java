/*
 * Holds typed references to the views of the activity_stamp_album layout: eight buttons, a
 * collected-stamps text, a status container, a scroll view, a RecyclerView list and a tab holder.
 * The inflate overloads build the layout and pass its root to bind. bind looks up all fourteen
 * children in declaration order and calls the private constructor only if none is missing.
 * Otherwise it throws with the name of the first absent ID.
 */
package com.misaza.unicorns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misaza.unicorns.R;

public final class ActivityStampAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The eight button fields are final and non-null once constructed. They are distinguished only
   * by their numbered IDs, so code using them depends on that numbering in the layout.
   */
  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final TextView collectedStamps;

  @NonNull
  public final RelativeLayout playerStatus;

  @NonNull
  public final NestedScrollView scrollList;

  @NonNull
  public final RecyclerView stampList;

  @NonNull
  public final LinearLayout tabsHolder;

  /**
   * Private: instances come only from bind, which has already confirmed each argument is present.
   */
  private ActivityStampAlbumBinding(@NonNull RelativeLayout rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull Button button3, @NonNull Button button4,
      @NonNull Button button5, @NonNull Button button6, @NonNull Button button7,
      @NonNull Button button8, @NonNull TextView collectedStamps,
      @NonNull RelativeLayout playerStatus, @NonNull NestedScrollView scrollList,
      @NonNull RecyclerView stampList, @NonNull LinearLayout tabsHolder) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.collectedStamps = collectedStamps;
    this.playerStatus = playerStatus;
    this.scrollList = scrollList;
    this.stampList = stampList;
    this.tabsHolder = tabsHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStampAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root receives no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStampAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the album root itself. Attaching, when
    // requested, happens through addView on the next lines, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_stamp_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStampAlbumBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and is reported by its resource name.
    int id;
    // id is overwritten before each lookup, so on break it identifies the failed view. For
    // example, if button5 is missing, the message names button5, and button6 through tabsHolder
    // are never searched.
    missingId: {
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      Button button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      Button button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      Button button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.collectedStamps;
      TextView collectedStamps = ViewBindings.findChildViewById(rootView, id);
      if (collectedStamps == null) {
        break missingId;
      }

      id = R.id.playerStatus;
      RelativeLayout playerStatus = ViewBindings.findChildViewById(rootView, id);
      if (playerStatus == null) {
        break missingId;
      }

      id = R.id.scrollList;
      // The scroll container and the list inside it are checked separately. The binding needs both
      // IDs present, not only the RecyclerView.
      NestedScrollView scrollList = ViewBindings.findChildViewById(rootView, id);
      if (scrollList == null) {
        break missingId;
      }

      id = R.id.stampList;
      RecyclerView stampList = ViewBindings.findChildViewById(rootView, id);
      if (stampList == null) {
        break missingId;
      }

      id = R.id.tabsHolder;
      LinearLayout tabsHolder = ViewBindings.findChildViewById(rootView, id);
      if (tabsHolder == null) {
        break missingId;
      }

      // Every lookup succeeded. The cast requires the inflated root to be a RelativeLayout.
      return new ActivityStampAlbumBinding((RelativeLayout) rootView, button1, button2, button3,
          button4, button5, button6, button7, button8, collectedStamps, playerStatus, scrollList,
          stampList, tabsHolder);
    }
    // The numeric ID becomes its package:id/entry resource name so the thrown message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
