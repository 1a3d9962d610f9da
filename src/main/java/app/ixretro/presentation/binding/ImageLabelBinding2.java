/*
 * Binds the image-label layout, whose root ConstraintLayout also serves as the caption container.
 * inflate loads LayoutIds.imageLabel, and bind checks for the caption icon and the label by id,
 * then builds a binding that exposes the root and the label text.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ImageLabelBinding2 implements ViewBinding {

   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final TextView imageCaptionLabel;

   public ImageLabelBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView captionIcon,
       @NonNull ConstraintLayout captionLayout, @NonNull TextView imageCaptionLabel) {
     this.rootView = rootView;
     this.imageCaptionLabel = imageCaptionLabel;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ImageLabelBinding2 inflate(@NonNull LayoutInflater inflater) {
     // This overload passes no parent and no attachment, so the returned root is detached and its
     // layout parameters are not derived from any container.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ImageLabelBinding2 inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     View root = inflater.inflate(LayoutIds.imageLabel, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ImageLabelBinding2 bind(@NonNull View rootView) {
     // Breaks out of the block with the id of the first view that is missing.
     int id;
     missingId: {
       id = ViewIds.captionIcon;
       ImageView captionIcon = rootView.findViewById(id);
       if (captionIcon == null) {
         break missingId;
       }

       // No lookup is made for the caption layout because it is the root view itself, so it cannot
       // be missing. The cast still fails if the root is not a ConstraintLayout.
       ConstraintLayout captionLayout = (ConstraintLayout) rootView;

       id = ViewIds.imageCaptionLabel;
       TextView imageCaptionLabel = rootView.findViewById(id);
       if (imageCaptionLabel == null) {
         break missingId;
       }

       return new ImageLabelBinding2((ConstraintLayout) rootView, captionIcon, captionLayout,
           imageCaptionLabel);
     }
     // id is captionIcon or imageCaptionLabel, whichever lookup broke out first.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
