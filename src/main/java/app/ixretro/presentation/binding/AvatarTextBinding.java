/*
 * Binds the avatar-with-text layout. inflate builds it from LayoutIds.avatarText, and bind
 * resolves four child views by id and returns a binding whose public fields expose each of them
 * along with the root ConstraintLayout. A missing view stops binding with a NullPointerException
 * that names that view's resource.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class AvatarTextBinding implements ViewBinding {

   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final View ivIcon;

   @NonNull
   public final AppCompatImageView titleIcon;

   @NonNull
   public final AppCompatTextView topText;

   @NonNull
   public final AppCompatTextView subText;

   public AvatarTextBinding(@NonNull ConstraintLayout rootView, @NonNull View ivIcon,
       @NonNull AppCompatImageView titleIcon, @NonNull AppCompatTextView topText,
       @NonNull AppCompatTextView subText) {
     this.rootView = rootView;
     this.ivIcon = ivIcon;
     this.titleIcon = titleIcon;
     this.topText = topText;
     this.subText = subText;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static AvatarTextBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Passing the parent while not attaching lets it shape the layout parameters. The root is
     // then added by hand, which needs a non-null parent whenever attachToParent is true.
     View root = inflater.inflate(LayoutIds.avatarText, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static AvatarTextBinding bind(@NonNull View rootView) {
     // Breaks out of the block with the id of the first view that is missing.
     int id;
     missingId: {
       // The field ivIcon is filled from the lineView id, not from an id of its own name.
       id = ViewIds.lineView;
       View ivIcon = rootView.findViewById(id);
       if (ivIcon == null) {
         break missingId;
       }

       id = ViewIds.titleIcon;
       AppCompatImageView titleIcon = rootView.findViewById(id);
       if (titleIcon == null) {
         break missingId;
       }

       id = ViewIds.topText;
       AppCompatTextView topText = rootView.findViewById(id);
       if (topText == null) {
         break missingId;
       }

       id = ViewIds.subText;
       AppCompatTextView subText = rootView.findViewById(id);
       if (subText == null) {
         break missingId;
       }

       return new AvatarTextBinding((ConstraintLayout) rootView, ivIcon, titleIcon, topText,
           subText);
     }
     // Reached only after a break, so id is the first absent view. getResourceName turns it into
     // the package:type/entry form shown in the message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
