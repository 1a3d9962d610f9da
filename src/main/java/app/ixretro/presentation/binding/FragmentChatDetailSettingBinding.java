/*
 * Exposes the views of the layout named by LayoutIds.settingsBanner as typed fields. inflate
 * creates the tree and then calls bind, which resolves twenty child ids from ViewIds in a fixed
 * order. If one is absent, bind exits to a NullPointerException naming the first such id;
 * otherwise it passes all of them to the constructor. The constructor stores thirteen of them
 * under field names that do not follow the ids they came from, so the id behind each field is
 * noted on the field.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.banner.AwesomeBanner;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds the views of the settings banner layout; the constructor takes more views than it keeps as
 * fields, and those extra arguments are only checked for presence.
 */
public final class FragmentChatDetailSettingBinding implements ViewBinding {

   @NonNull
   public final ConstraintLayout rootView;

   /**
    * Taken from ViewIds.banner.
    */
   @NonNull
   public final ConstraintLayout clTop;

   /**
    * Taken from ViewIds.bannerCoin.
    */
   @NonNull
   public final ConstraintLayout clNote;

   /**
    * Taken from ViewIds.bannerCoinHandler.
    */
   @NonNull
   public final ConstraintLayout clReport;

   /**
    * Taken from ViewIds.bannerCoinRoot; a ConstraintLayout Group passes its visibility on to the
    * views it references, so toggling this field affects several views at once.
    */
   @NonNull
   public final Group groupInitialNote;

   /**
    * Taken from ViewIds.bannerCoinRootInset, also a Group.
    */
   @NonNull
   public final Group groupNote;

   /**
    * Taken from ViewIds.backIcon through the bannerIconBackard argument.
    */
   @NonNull
   public final AppCompatImageView ivBack;

   /**
    * Taken from ViewIds.bannerIconInside.
    */
   @NonNull
   public final AppCompatImageView ivPhoto;

   /**
    * Taken from ViewIds.outsideIcon.
    */
   @NonNull
   public final AppCompatImageView ivInitialNote;

   /**
    * Taken from ViewIds.bannerSwitch.
    */
   @NonNull
   public final SwitchMaterial swNotify;

   /**
    * Taken from ViewIds.bannerSwitchCompat, which must also hold a SwitchMaterial.
    */
   @NonNull
   public final SwitchMaterial swBlock;

   /**
    * Taken from ViewIds.captionText.
    */
   @NonNull
   public final TextView tvName;

   /**
    * Taken from ViewIds.titleIconTwo.
    */
   @NonNull
   public final AppCompatTextView tvSubTitle;

   /**
    * Taken from ViewIds.labelText, the last id bind checks.
    */
   @NonNull
   public final TextView tvNoteContent;

   /**
    * Arguments such as bannerIconBackground, bannerMaster, bannerText, popup, popupExit, titleText
    * and infoText are accepted but not stored.
    */
   public FragmentChatDetailSettingBinding(@NonNull ConstraintLayout rootView,
       @NonNull ConstraintLayout banner, @NonNull ConstraintLayout bannerCoin,
       @NonNull ConstraintLayout bannerCoinHandler, @NonNull Group bannerCoinRoot,
       @NonNull Group bannerCoinRootInset, @NonNull AppCompatImageView bannerIconBackard,
       @NonNull AppCompatImageView bannerIconBackground,
       @NonNull AppCompatImageView bannerIconInside,
       @NonNull AppCompatImageView bannerIconOutside, @NonNull AwesomeBanner bannerMaster,
       @NonNull SwitchMaterial bannerSwitch, @NonNull SwitchMaterial bannerSwitchCompat,
       @NonNull TextView bannerText, @NonNull ConstraintLayout popup, @NonNull View popupExit,
       @NonNull TextView slotRarityText, @NonNull AppCompatTextView titleIconTwo,
       @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView infoText,
       @NonNull TextView labelText) {
     // Only the root and thirteen arguments reach fields; the assignments are plain references
     // with no checks.
     this.rootView = rootView;
     this.clTop = banner;
     this.clNote = bannerCoin;
     this.clReport = bannerCoinHandler;
     this.groupInitialNote = bannerCoinRoot;
     this.groupNote = bannerCoinRootInset;
     this.ivBack = bannerIconBackard;
     this.ivPhoto = bannerIconInside;
     this.ivInitialNote = bannerIconOutside;
     this.swNotify = bannerSwitch;
     this.swBlock = bannerSwitchCompat;
     this.tvName = slotRarityText;
     this.tvSubTitle = titleIconTwo;
     this.tvNoteContent = labelText;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     // Returns the view passed to bind, which for inflate is the inflated root rather than parent.
     return rootView;
   }

   @NonNull
   public static FragmentChatDetailSettingBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflating with attachToParent false still lets parent supply layout params; adding the view
     // by hand afterwards keeps the return value the inflated root rather than the parent.
     View root = inflater.inflate(LayoutIds.settingsBanner, parent, false);
     if (attachToParent) {
       // The parameter is nullable, so passing true with a null parent throws here.
       parent.addView(root);
     }
     // bind runs after the optional addView, so a missing view throws with the root already
     // attached to parent.
     return bind(root);
   }

   /**
    * Looks up every required view in declaration order and throws on the first one that is absent,
    * so a layout missing several ids reports only the earliest.
    */
   @NonNull
   public static FragmentChatDetailSettingBinding bind(@NonNull View rootView) {
     // Breaks out of the block with the id of the first view that is missing.
     int id;
     missingId: {
       // banner is looked up first, so it is the id reported when the layout lacks several of
       // these views.
       id = ViewIds.banner;
       ConstraintLayout banner = rootView.findViewById(id);
       if (banner == null) {
         break missingId;
       }

       id = ViewIds.bannerCoin;
       ConstraintLayout bannerCoin = rootView.findViewById(id);
       if (bannerCoin == null) {
         break missingId;
       }

       // The three ConstraintLayout lookups run before the two Group lookups; a Group is a helper
       // rather than a drawn view, but it is still a View found by id.
       id = ViewIds.bannerCoinHandler;
       ConstraintLayout bannerCoinHandler = rootView.findViewById(id);
       if (bannerCoinHandler == null) {
         break missingId;
       }

       id = ViewIds.bannerCoinRoot;
       Group bannerCoinRoot = rootView.findViewById(id);
       if (bannerCoinRoot == null) {
         break missingId;
       }

       id = ViewIds.bannerCoinRootInset;
       Group bannerCoinRootInset = rootView.findViewById(id);
       if (bannerCoinRootInset == null) {
         break missingId;
       }

       // The field bannerIconBackard is read from the backIcon id, not an id with its own name.
       id = ViewIds.backIcon;
       AppCompatImageView bannerIconBackard = rootView.findViewById(id);
       if (bannerIconBackard == null) {
         break missingId;
       }

       id = ViewIds.bannerIconBackground;
       AppCompatImageView bannerIconBackground = rootView.findViewById(id);
       if (bannerIconBackground == null) {
         break missingId;
       }

       id = ViewIds.bannerIconInside;
       AppCompatImageView bannerIconInside = rootView.findViewById(id);
       if (bannerIconInside == null) {
         break missingId;
       }

       id = ViewIds.outsideIcon;
       AppCompatImageView bannerIconOutside = rootView.findViewById(id);
       if (bannerIconOutside == null) {
         break missingId;
       }

       // bannerMaster must be an AwesomeBanner; a view of another class under this id throws
       // ClassCastException here instead of being reported as missing.
       id = ViewIds.bannerMaster;
       AwesomeBanner bannerMaster = rootView.findViewById(id);
       if (bannerMaster == null) {
         break missingId;
       }

       id = ViewIds.bannerSwitch;
       SwitchMaterial bannerSwitch = rootView.findViewById(id);
       if (bannerSwitch == null) {
         break missingId;
       }

       id = ViewIds.bannerSwitchCompat;
       SwitchMaterial bannerSwitchCompat = rootView.findViewById(id);
       if (bannerSwitchCompat == null) {
         break missingId;
       }

       id = ViewIds.bannerText;
       TextView bannerText = rootView.findViewById(id);
       if (bannerText == null) {
         break missingId;
       }

       // The popup argument comes from the shared contentLayout id, which other bindings here also
       // read.
       id = ViewIds.contentLayout;
       ConstraintLayout popup = rootView.findViewById(id);
       if (popup == null) {
         break missingId;
       }

       // Typed as plain View, so any view class with this id satisfies the check.
       id = ViewIds.backgroundView;
       View popupExit = rootView.findViewById(id);
       if (popupExit == null) {
         break missingId;
       }

       // slotRarityText is read from the captionText id.
       id = ViewIds.captionText;
       TextView slotRarityText = rootView.findViewById(id);
       if (slotRarityText == null) {
         break missingId;
       }

       id = ViewIds.titleIconTwo;
       AppCompatTextView titleIconTwo = rootView.findViewById(id);
       if (titleIconTwo == null) {
         break missingId;
       }

       id = ViewIds.titleText;
       AppCompatTextView titleText = rootView.findViewById(id);
       if (titleText == null) {
         break missingId;
       }

       id = ViewIds.infoText;
       AppCompatTextView infoText = rootView.findViewById(id);
       if (infoText == null) {
         break missingId;
       }

       id = ViewIds.labelText;
       TextView labelText = rootView.findViewById(id);
       if (labelText == null) {
         break missingId;
       }

       // The cast assumes the root of the layout is a ConstraintLayout; a different root type
       // fails here with a ClassCastException.
       return new FragmentChatDetailSettingBinding((ConstraintLayout) rootView, banner, bannerCoin,
           bannerCoinHandler, bannerCoinRoot, bannerCoinRootInset, bannerIconBackard,
           bannerIconBackground, bannerIconInside, bannerIconOutside, bannerMaster, bannerSwitch,
           bannerSwitchCompat, bannerText, popup, popupExit, slotRarityText, titleIconTwo,
           titleText, infoText, labelText);
     }
     // Turns the numeric id into its resource name so the exception message names the missing
     // view.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
 }
