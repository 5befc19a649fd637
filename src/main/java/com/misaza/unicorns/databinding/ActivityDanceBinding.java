/*
 * Holds typed references to the views of the activity_dance layout so callers can reach its
 * buttons, hand layouts, deck containers and status texts without their own lookups. Both inflate
 * overloads build the layout and pass its root to bind. bind finds each required child by ID in a
 * fixed order and only then calls the private constructor, so every instance comes from bind. If
 * any of the fifteen children is absent, bind throws instead of returning a partly filled binding.
 */
package com.misaza.unicorns.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.misaza.unicorns.R;

public final class ActivityDanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once in the constructor. bind reaches the constructor only
   * after every lookup returned non-null, so the NonNull marks hold for any instance.
   */
  @NonNull
  public final Button attackButtonNorth;

  @NonNull
  public final Button attackButtonSouth;

  @NonNull
  public final TableLayout coolSignTable;

  @NonNull
  public final TextView currentCard;

  @NonNull
  public final TextView danceStatus;

  @NonNull
  public final Button endBattle;

  @NonNull
  public final LinearLayout enemyHandLayout;

  @NonNull
  public final TextView enemyTrump;

  @NonNull
  public final TableLayout firstDeckTable;

  @NonNull
  public final Button passButton;

  @NonNull
  public final LinearLayout playerHandLayout1;

  @NonNull
  public final LinearLayout playerHandLayout2;

  @NonNull
  public final TextView playerStatus;

  @NonNull
  public final TextView playerTrump;

  @NonNull
  public final LinearLayout secondDeckTable;

  /**
   * This constructor is private because bind has already checked every argument. The parameters
   * follow the same order as the lookups in bind.
   */
  private ActivityDanceBinding(@NonNull ConstraintLayout rootView, @NonNull Button attackButtonNorth,
      @NonNull Button attackButtonSouth, @NonNull TableLayout coolSignTable,
      @NonNull TextView currentCard, @NonNull TextView danceStatus, @NonNull Button endBattle,
      @NonNull LinearLayout enemyHandLayout, @NonNull TextView enemyTrump,
      @NonNull TableLayout firstDeckTable, @NonNull Button passButton,
      @NonNull LinearLayout playerHandLayout1, @NonNull LinearLayout playerHandLayout2,
      @NonNull TextView playerStatus, @NonNull TextView playerTrump,
      @NonNull LinearLayout secondDeckTable) {
    this.rootView = rootView;
    this.attackButtonNorth = attackButtonNorth;
    this.attackButtonSouth = attackButtonSouth;
    this.coolSignTable = coolSignTable;
    this.currentCard = currentCard;
    this.danceStatus = danceStatus;
    this.endBattle = endBattle;
    this.enemyHandLayout = enemyHandLayout;
    this.enemyTrump = enemyTrump;
    this.firstDeckTable = firstDeckTable;
    this.passButton = passButton;
    this.playerHandLayout1 = playerHandLayout1;
    this.playerHandLayout2 = playerHandLayout2;
    this.playerStatus = playerStatus;
    this.playerTrump = playerTrump;
    this.secondDeckTable = secondDeckTable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so the call returns the
    // layout's own root rather than the parent. The parent is still used to build the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_dance, parent, false);
    // A true flag with a null parent makes parent.addView throw a NullPointerException, so a
    // parent is required whenever attachment is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDanceBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out and is reported by its resource name.
    int id;
    // id always holds the last ID tried, so a break names exactly the view that was missing. For
    // example, if currentCard is absent, the block is left with id set to R.id.currentCard, and no
    // later lookup runs even if it would also fail.
    missingId: {
      id = R.id.attackButtonNorth;
      // The return type is inferred from the variable. A view of another class under this ID fails
      // with a ClassCastException rather than giving null.
      Button attackButtonNorth = ViewBindings.findChildViewById(rootView, id);
      if (attackButtonNorth == null) {
        break missingId;
      }

      id = R.id.attackButtonSouth;
      Button attackButtonSouth = ViewBindings.findChildViewById(rootView, id);
      if (attackButtonSouth == null) {
        break missingId;
      }

      id = R.id.coolSignTable;
      TableLayout coolSignTable = ViewBindings.findChildViewById(rootView, id);
      if (coolSignTable == null) {
        break missingId;
      }

      id = R.id.currentCard;
      TextView currentCard = ViewBindings.findChildViewById(rootView, id);
      if (currentCard == null) {
        break missingId;
      }

      id = R.id.danceStatus;
      TextView danceStatus = ViewBindings.findChildViewById(rootView, id);
      if (danceStatus == null) {
        break missingId;
      }

      id = R.id.endBattle;
      Button endBattle = ViewBindings.findChildViewById(rootView, id);
      if (endBattle == null) {
        break missingId;
      }

      id = R.id.enemyHandLayout;
      LinearLayout enemyHandLayout = ViewBindings.findChildViewById(rootView, id);
      if (enemyHandLayout == null) {
        break missingId;
      }

      id = R.id.enemyTrump;
      TextView enemyTrump = ViewBindings.findChildViewById(rootView, id);
      if (enemyTrump == null) {
        break missingId;
      }

      id = R.id.firstDeckTable;
      TableLayout firstDeckTable = ViewBindings.findChildViewById(rootView, id);
      if (firstDeckTable == null) {
        break missingId;
      }

      id = R.id.passButton;
      Button passButton = ViewBindings.findChildViewById(rootView, id);
      if (passButton == null) {
        break missingId;
      }

      id = R.id.playerHandLayout1;
      LinearLayout playerHandLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (playerHandLayout1 == null) {
        break missingId;
      }

      id = R.id.playerHandLayout2;
      LinearLayout playerHandLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (playerHandLayout2 == null) {
        break missingId;
      }

      id = R.id.playerStatus;
      TextView playerStatus = ViewBindings.findChildViewById(rootView, id);
      if (playerStatus == null) {
        break missingId;
      }

      id = R.id.playerTrump;
      TextView playerTrump = ViewBindings.findChildViewById(rootView, id);
      if (playerTrump == null) {
        break missingId;
      }

      id = R.id.secondDeckTable;
      LinearLayout secondDeckTable = ViewBindings.findChildViewById(rootView, id);
      if (secondDeckTable == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityDanceBinding((ConstraintLayout) rootView, attackButtonNorth,
          attackButtonSouth, coolSignTable, currentCard, danceStatus, endBattle, enemyHandLayout,
          enemyTrump, firstDeckTable, passButton, playerHandLayout1, playerHandLayout2,
          playerStatus, playerTrump, secondDeckTable);
    }
    // Converts the numeric ID to its full resource name, in the form package:id/entry, so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
