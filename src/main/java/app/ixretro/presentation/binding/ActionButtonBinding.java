/*
 * Wraps the action-button layout in a ViewBinding. inflate builds the view tree from
 * LayoutIds.actionButton and hands it to bind, which looks up five child views by id and fails
 * fast if any is absent. The resulting object keeps only the root ConstraintLayout and the title
 * button, and getRoot returns that root.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ActionButtonBinding implements ViewBinding {

   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final AppCompatButton titleButton;

   public ActionButtonBinding(@NonNull ConstraintLayout rootView,
       @NonNull AppCompatButton titleButton, @NonNull View titleIconOne,
       @NonNull ConstraintLayout titleIconTwo,
       @NonNull AppCompatTextView titleOneSubtitleText,
       @NonNull AppCompatTextView titleOneText) {
     this.rootView = rootView;
     this.titleButton = titleButton;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflates without attaching, so the parent only supplies layout parameters; the addView
     // below does the attaching when asked. With attachToParent true the parent must be non-null,
     // since addView is called on it directly.
     View root = inflater.inflate(LayoutIds.actionButton, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActionButtonBinding bind(@NonNull View rootView) {
     // Breaks out of the block with the id of the first view that is missing.
     int id;
     missingId: {
       // Lookups run in a fixed order, so the reported id is the first absent one. For example, if
       // titleButton exists but lineView does not, id still holds ViewIds.lineView when the block
       // is left.
       id = ViewIds.titleButton;
       AppCompatButton titleButton = rootView.findViewById(id);
       if (titleButton == null) {
         break missingId;
       }

       id = ViewIds.lineView;
       View titleIconOne = rootView.findViewById(id);
       if (titleIconOne == null) {
         break missingId;
       }

       id = ViewIds.contentLayout;
       ConstraintLayout titleIconTwo = rootView.findViewById(id);
       if (titleIconTwo == null) {
         break missingId;
       }

       id = ViewIds.titleOneSubtitleText;
       AppCompatTextView titleOneSubtitleText = rootView.findViewById(id);
       if (titleOneSubtitleText == null) {
         break missingId;
       }

       id = ViewIds.titleOneText;
       AppCompatTextView titleOneText = rootView.findViewById(id);
       if (titleOneText == null) {
         break missingId;
       }

       // The cast assumes the layout's root is a ConstraintLayout; any other root type raises
       // ClassCastException here.
       return new ActionButtonBinding((ConstraintLayout) rootView, titleButton, titleIconOne,
           titleIconTwo, titleOneSubtitleText, titleOneText);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
