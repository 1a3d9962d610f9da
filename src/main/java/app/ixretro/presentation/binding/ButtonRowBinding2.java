/*
 * Gives typed access to an already inflated row: a ConstraintLayout holding two border views, a
 * divider and a title text view. The caller supplies the view, and bind checks four ids from
 * ViewIds in a fixed order. A binding therefore exists only when all four are present. Afterwards
 * the views are reached through the public final fields and getRoot.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.ViewIds;

/**
 * Binds an existing row view; there is no inflate method, so the caller must supply a view whose
 * root is a ConstraintLayout.
 */
public final class ButtonRowBinding2 implements ViewBinding {

   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final View bottomBorder;

   @NonNull
   public final View bottomDivider;

   @NonNull
   public final AppCompatTextView typeTitle;

   /**
    * topBorder must be present for binding to succeed but is not stored.
    */
   public ButtonRowBinding2(@NonNull ConstraintLayout rootView, @NonNull View bottomBorder,
       @NonNull View bottomDivider, @NonNull View topBorder,
       @NonNull AppCompatTextView typeTitle) {
     this.rootView = rootView;
     this.bottomBorder = bottomBorder;
     this.bottomDivider = bottomDivider;
     this.typeTitle = typeTitle;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   /**
    * Fails on the first of bottomBorder, bottomDivider, topBorder, typeTitle that cannot be found.
    */
   @NonNull
   public static ButtonRowBinding2 bind(@NonNull View rootView) {
     // Breaks out of the block with the id of the first view that is missing.
     int id;
     missingId: {
       // Ids come from ViewIds in app.ui.res rather than this module's R, so the row layout must
       // use those shared ids.
       id = ViewIds.bottomBorder;
       View bottomBorder = rootView.findViewById(id);
       if (bottomBorder == null) {
         break missingId;
       }

       id = ViewIds.bottomDivider;
       View bottomDivider = rootView.findViewById(id);
       if (bottomDivider == null) {
         break missingId;
       }

       id = ViewIds.topBorder;
       View topBorder = rootView.findViewById(id);
       if (topBorder == null) {
         break missingId;
       }

       id = ViewIds.typeTitle;
       // The generic findViewById casts on assignment, so a view under typeTitle that is not an
       // AppCompatTextView throws ClassCastException instead of the missing-view error.
       AppCompatTextView typeTitle = rootView.findViewById(id);
       if (typeTitle == null) {
         break missingId;
       }

       // The root cast throws ClassCastException when the passed view is not a ConstraintLayout.
       return new ButtonRowBinding2((ConstraintLayout) rootView, bottomBorder, bottomDivider,
           topBorder, typeTitle);
     }
     // Example: with bottomDivider absent, id here is ViewIds.bottomDivider, and neither topBorder
     // nor typeTitle was looked up.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
