/*
 * Binds a summary card layout whose ConstraintLayout root contains a barrier, a CardView, a
 * divider, a group, two images, a LinearLayoutCompat and four text views. bind looks up each of
 * them by id in order and throws on the first one that is absent; otherwise it passes all of them
 * to the constructor. The constructor stores views in public final fields, and in two places a
 * field's name differs from its parameter, so a field is not always named after its id.
 */
package app.ixretro.presentation.binding;

import android.view.View;
import android.widget.TextView;

import app.ui.res.ViewIds;

public final class SummaryCardBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.Group cardGroup;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView leftImage;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView rightImage;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat summaryCard;

  @androidx.annotation.NonNull
  public final TextView textFive;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView textFour;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView textThree;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView textTwo;

  /**
   * Argument order decides which view each field holds: cardGroup is filled from layerGroupOne and
   * leftImage from lineTwoOne, so renaming or reordering parameters silently moves views between
   * fields.
   */
  public SummaryCardBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Barrier cardBarrier,
      @androidx.annotation.NonNull androidx.cardview.widget.CardView cardView,
      @androidx.annotation.NonNull View cardDivider,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Group layerGroupOne,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView lineTwoOne,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView rightImage,
      @androidx.annotation.NonNull androidx.appcompat.widget.LinearLayoutCompat summaryCard,
      @androidx.annotation.NonNull TextView textFive,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textFour,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textThree,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textTwo) {
    this.rootView = rootView;
    // Field and parameter names differ here, so look for this view in the layout by
    // layer_group_one, not by cardGroup.
    this.cardGroup = layerGroupOne;
    // Likewise, leftImage holds the view whose id is line_two_one.
    this.leftImage = lineTwoOne;
    this.rightImage = rightImage;
    this.summaryCard = summaryCard;
    this.textFive = textFive;
    this.textFour = textFour;
    this.textThree = textThree;
    this.textTwo = textTwo;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SummaryCardBinding bind(@androidx.annotation.NonNull View rootView) {
    // After a break, id still names the lookup that failed, and the message after the block
    // reports it.
    int id;
    missingId: {
      id = ViewIds.card_barrier;
      // A Barrier is a ConstraintLayout helper, yet bind requires it like any visible child; a
      // layout without card_barrier fails binding.
      androidx.constraintlayout.widget.Barrier cardBarrier = (androidx.constraintlayout.widget.Barrier) rootView.findViewById(id);
      if (cardBarrier == null) {
        break missingId;
      }

      id = ViewIds.card_view;
      androidx.cardview.widget.CardView cardView = (androidx.cardview.widget.CardView) rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.card_divider;
      // There is no cast here, so any View subclass with this id is accepted.
      View cardDivider = rootView.findViewById(id);
      if (cardDivider == null) {
        break missingId;
      }

      id = ViewIds.layer_group_one;
      androidx.constraintlayout.widget.Group layerGroupOne = (androidx.constraintlayout.widget.Group) rootView.findViewById(id);
      if (layerGroupOne == null) {
        break missingId;
      }

      id = ViewIds.line_two_one;
      androidx.appcompat.widget.AppCompatImageView lineTwoOne = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (lineTwoOne == null) {
        break missingId;
      }

      id = ViewIds.right_image;
      androidx.appcompat.widget.AppCompatImageView rightImage = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = ViewIds.summary_card;
      androidx.appcompat.widget.LinearLayoutCompat summaryCard = (androidx.appcompat.widget.LinearLayoutCompat) rootView.findViewById(id);
      if (summaryCard == null) {
        break missingId;
      }

      id = ViewIds.text_five;
      // The cast is to plain TextView, so an AppCompatTextView or any other TextView subclass with
      // this id passes, while the other three text views must be AppCompatTextView.
      TextView textFive = (TextView) rootView.findViewById(id);
      if (textFive == null) {
        break missingId;
      }

      id = ViewIds.text_four;
      androidx.appcompat.widget.AppCompatTextView textFour = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (textFour == null) {
        break missingId;
      }

      // The ids are card_text_three and card_text_two while the fields are textThree and textTwo;
      // when editing the layout, search by id rather than by field name.
      id = ViewIds.card_text_three;
      androidx.appcompat.widget.AppCompatTextView textThree = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (textThree == null) {
        break missingId;
      }

      id = ViewIds.card_text_two;
      androidx.appcompat.widget.AppCompatTextView textTwo = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (textTwo == null) {
        break missingId;
      }

      // The argument list must match the constructor; several neighbours share a type (two
      // AppCompatImageViews, three AppCompatTextViews), so a swap still compiles but binds the
      // wrong view.
      return new SummaryCardBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          cardBarrier, cardView, cardDivider, layerGroupOne, lineTwoOne, rightImage, summaryCard,
          textFive, textFour, textThree, textTwo);
    }
    // For example, if every view up to text_four resolves but card_text_three does not, id is
    // ViewIds.card_text_three here and the message ends with its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
