/*
 * Holds typed references to the views of the activity_manager layout: action buttons, enemy texts,
 * and footer and status containers. inflate builds the layout and delegates to bind. bind checks
 * all eleven children in a fixed order and builds the binding only if each is found. Otherwise it
 * throws, naming the first missing ID.
 */
package com.misaza.unicorns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misaza.unicorns.R;

public final class ActivityManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These fields are final and assigned once. Because bind verifies each one first, none is ever
   * null on a constructed instance.
   */
  @NonNull
  public final Button albumButton;

  @NonNull
  public final Button doAttack;

  @NonNull
  public final TextView enemyHeader;

  @NonNull
  public final TextView enemyHp;

  @NonNull
  public final TextView enemyName;

  @NonNull
  public final TextView enemyResponse;

  @NonNull
  public final Button findEnemy;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final Button help;

  @NonNull
  public final RelativeLayout playerStatus;

  @NonNull
  public final Button playerStatusText;

  /**
   * Private, so the only way to get an instance is through bind with an already checked view tree.
   */
  private ActivityManagerBinding(@NonNull RelativeLayout rootView, @NonNull Button albumButton,
      @NonNull Button doAttack, @NonNull TextView enemyHeader, @NonNull TextView enemyHp,
      @NonNull TextView enemyName, @NonNull TextView enemyResponse, @NonNull Button findEnemy,
      @NonNull RelativeLayout footer, @NonNull Button help, @NonNull RelativeLayout playerStatus,
      @NonNull Button playerStatusText) {
    this.rootView = rootView;
    this.albumButton = albumButton;
    this.doAttack = doAttack;
    this.enemyHeader = enemyHeader;
    this.enemyHp = enemyHp;
    this.enemyName = enemyName;
    this.enemyResponse = enemyResponse;
    this.findEnemy = findEnemy;
    this.footer = footer;
    this.help = help;
    this.playerStatus = playerStatus;
    this.playerStatusText = playerStatusText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root correct layout params while
    // keeping it detached until addView below. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManagerBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and is reported by its resource name.
    int id;
    // Leaving this labeled block by break skips the constructor call. Control then falls to the
    // error path with id still holding the ID that failed.
    missingId: {
      id = R.id.albumButton;
      Button albumButton = ViewBindings.findChildViewById(rootView, id);
      if (albumButton == null) {
        break missingId;
      }

      id = R.id.doAttack;
      Button doAttack = ViewBindings.findChildViewById(rootView, id);
      if (doAttack == null) {
        break missingId;
      }

      id = R.id.enemyHeader;
      TextView enemyHeader = ViewBindings.findChildViewById(rootView, id);
      if (enemyHeader == null) {
        break missingId;
      }

      id = R.id.enemyHp;
      TextView enemyHp = ViewBindings.findChildViewById(rootView, id);
      if (enemyHp == null) {
        break missingId;
      }

      id = R.id.enemyName;
      TextView enemyName = ViewBindings.findChildViewById(rootView, id);
      if (enemyName == null) {
        break missingId;
      }

      id = R.id.enemyResponse;
      TextView enemyResponse = ViewBindings.findChildViewById(rootView, id);
      if (enemyResponse == null) {
        break missingId;
      }

      id = R.id.findEnemy;
      Button findEnemy = ViewBindings.findChildViewById(rootView, id);
      if (findEnemy == null) {
        break missingId;
      }

      id = R.id.footer;
      // footer and playerStatus are fetched as RelativeLayout, so a different container type under
      // those IDs in the layout would fail the assignment with a ClassCastException.
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.help;
      Button help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.playerStatus;
      RelativeLayout playerStatus = ViewBindings.findChildViewById(rootView, id);
      if (playerStatus == null) {
        break missingId;
      }

      id = R.id.playerStatusText;
      Button playerStatusText = ViewBindings.findChildViewById(rootView, id);
      if (playerStatusText == null) {
        break missingId;
      }

      // All eleven lookups passed here. The root itself must be a RelativeLayout for this cast to
      // succeed.
      return new ActivityManagerBinding((RelativeLayout) rootView, albumButton, doAttack,
          enemyHeader, enemyHp, enemyName, enemyResponse, findEnemy, footer, help, playerStatus,
          playerStatusText);
    }
    // For example, if help is missing, the thrown message ends with the resource name for
    // R.id.help rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
