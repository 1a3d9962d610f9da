/*
 * Binds a card layout holding two image views. It offers only bind, so callers inflate or already
 * hold the CardView root and pass it in; the binding exposes the root and both images.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.ViewIds;

public final class CardImagesBinding implements ViewBinding {

   @NonNull
   public final CardView rootView;

   @NonNull
   public final AppCompatImageView ivBackground;

   @NonNull
   public final AppCompatImageView ivTitle;

   public CardImagesBinding(@NonNull CardView rootView, @NonNull AppCompatImageView ivBackground,
       @NonNull AppCompatImageView ivTitle) {
     this.rootView = rootView;
     this.ivBackground = ivBackground;
     this.ivTitle = ivTitle;
   }

   @Override
   @NonNull
   public CardView getRoot() {
     return rootView;
   }

   @NonNull
   public static CardImagesBinding bind(@NonNull View rootView) {
     // Breaks out of the block with the id of the first view that is missing.
     int id;
     missingId: {
       // The background image is checked first, so when both images are missing the error names
       // ivBackground.
       id = ViewIds.ivBackground;
       AppCompatImageView ivBackground = rootView.findViewById(id);
       if (ivBackground == null) {
         break missingId;
       }

       id = ViewIds.ivTitle;
       AppCompatImageView ivTitle = rootView.findViewById(id);
       if (ivTitle == null) {
         break missingId;
       }

       // The root must itself be a CardView, or this cast throws ClassCastException.
       return new CardImagesBinding((CardView) rootView, ivBackground, ivTitle);
     }
     // getResourceName converts the stored id into a readable resource name for the message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
