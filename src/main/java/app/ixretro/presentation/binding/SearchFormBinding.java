/*
 * Binds a search form laid out in a ConstraintLayout: buttons, an edit field, nested
 * ConstraintLayout panels, three Groups, two Guidelines, image views and text views. bind is the
 * entry point. It looks up each required child by id in a fixed order, stops at the first one that
 * is absent and throws an exception naming it, or else hands the views to the constructor. The
 * constructor stores views in public final fields that callers use through the binding, and
 * getRoot returns the same ConstraintLayout the form was bound from.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import app.ui.res.ViewIds;

/**
 * Implementing ViewBinding lets code that handles any binding reach the root through getRoot.
 */
public final class SearchFormBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatButton imageButton;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout imageInput;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout imageList;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout imagePreview;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatEditText inputText;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.Group layerGroup;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.Group layerGroup1;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.Group layerGroup2;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView logoTwoOne;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView textTwo;

  /**
   * Parameters follow the order of the lookups in bind, and each stored field takes the parameter
   * of the same name; note that rootView and imagePlace receive the same object from bind.
   */
  public SearchFormBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatButton imageButton,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatButton imageButtonOne,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout imageInput,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout imageList,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout imagePlace,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout imagePreview,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatEditText inputText,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Group layerGroup,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Group layerGroup1,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Group layerGroup2,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline liveGuide,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline liveroad,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView logoOne,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView logoThree,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView logoTwo,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView logoTwoOne,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textOne,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textTwo,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView textTwoOne) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.imageInput = imageInput;
    this.imageList = imageList;
    this.imagePreview = imagePreview;
    this.inputText = inputText;
    this.layerGroup = layerGroup;
    this.layerGroup1 = layerGroup1;
    this.layerGroup2 = layerGroup2;
    this.logoTwoOne = logoTwoOne;
    this.textTwo = textTwo;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SearchFormBinding bind(@androidx.annotation.NonNull View rootView) {
    // Tracks the id being looked up so the throw after the block can name whichever view was
    // missing.
    int id;
    // Any failed lookup breaks to the code after this block; only a complete set of views reaches
    // the return inside it.
    missingId: {
      id = ViewIds.imageButton;
      // findViewById searches the root and its descendants; because of the cast, a view that has
      // this id but a different class throws ClassCastException instead of reaching the
      // missing-view path.
      androidx.appcompat.widget.AppCompatButton imageButton = (androidx.appcompat.widget.AppCompatButton) rootView.findViewById(id);
      if (imageButton == null) {
        break missingId;
      }

      id = ViewIds.imageButton_one;
      androidx.appcompat.widget.AppCompatButton imageButtonOne = (androidx.appcompat.widget.AppCompatButton) rootView.findViewById(id);
      if (imageButtonOne == null) {
        break missingId;
      }

      id = ViewIds.image_input;
      androidx.constraintlayout.widget.ConstraintLayout imageInput = (androidx.constraintlayout.widget.ConstraintLayout) rootView.findViewById(id);
      if (imageInput == null) {
        break missingId;
      }

      id = ViewIds.image_list;
      androidx.constraintlayout.widget.ConstraintLayout imageList = (androidx.constraintlayout.widget.ConstraintLayout) rootView.findViewById(id);
      if (imageList == null) {
        break missingId;
      }

      // The root layout also serves as imagePlace.
      androidx.constraintlayout.widget.ConstraintLayout rootView1 = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      // The root was already cast just above, so a root that is not a ConstraintLayout throws
      // ClassCastException here before any later lookup runs, even when a later view is also
      // missing.
      id = ViewIds.image_preview;
      androidx.constraintlayout.widget.ConstraintLayout imagePreview = (androidx.constraintlayout.widget.ConstraintLayout) rootView.findViewById(id);
      if (imagePreview == null) {
        break missingId;
      }

      id = ViewIds.input_text;
      // The edit field is cast to AppCompatEditText, so a plain EditText with this id would fail
      // the cast rather than bind.
      androidx.appcompat.widget.AppCompatEditText inputText = (androidx.appcompat.widget.AppCompatEditText) rootView.findViewById(id);
      if (inputText == null) {
        break missingId;
      }

      id = ViewIds.layer_group;
      // Groups and Guidelines are ConstraintLayout helper objects, yet they are looked up by id
      // like any child and are just as required; a layout without one of them fails binding.
      androidx.constraintlayout.widget.Group layerGroup = (androidx.constraintlayout.widget.Group) rootView.findViewById(id);
      if (layerGroup == null) {
        break missingId;
      }

      id = ViewIds.layer_group_1;
      androidx.constraintlayout.widget.Group layerGroup1 = (androidx.constraintlayout.widget.Group) rootView.findViewById(id);
      if (layerGroup1 == null) {
        break missingId;
      }

      id = ViewIds.layer_group_2;
      androidx.constraintlayout.widget.Group layerGroup2 = (androidx.constraintlayout.widget.Group) rootView.findViewById(id);
      if (layerGroup2 == null) {
        break missingId;
      }

      id = ViewIds.liveGuide;
      // The two Guidelines are checked in the same way, so both ids must exist in the layout.
      androidx.constraintlayout.widget.Guideline liveGuide = (androidx.constraintlayout.widget.Guideline) rootView.findViewById(id);
      if (liveGuide == null) {
        break missingId;
      }

      id = ViewIds.liveroad;
      androidx.constraintlayout.widget.Guideline liveroad = (androidx.constraintlayout.widget.Guideline) rootView.findViewById(id);
      if (liveroad == null) {
        break missingId;
      }

      id = ViewIds.logo_one;
      // The four image views share one type, so only the id decides which one lands in each local.
      androidx.appcompat.widget.AppCompatImageView logoOne = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (logoOne == null) {
        break missingId;
      }

      id = ViewIds.logo_three;
      androidx.appcompat.widget.AppCompatImageView logoThree = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (logoThree == null) {
        break missingId;
      }

      id = ViewIds.logo_two;
      androidx.appcompat.widget.AppCompatImageView logoTwo = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (logoTwo == null) {
        break missingId;
      }

      id = ViewIds.logo_two_one;
      androidx.appcompat.widget.AppCompatImageView logoTwoOne = (androidx.appcompat.widget.AppCompatImageView) rootView.findViewById(id);
      if (logoTwoOne == null) {
        break missingId;
      }

      id = ViewIds.text_one;
      androidx.appcompat.widget.AppCompatTextView textOne = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (textOne == null) {
        break missingId;
      }

      id = ViewIds.text_two;
      androidx.appcompat.widget.AppCompatTextView textTwo = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (textTwo == null) {
        break missingId;
      }

      id = ViewIds.text_two_one;
      androidx.appcompat.widget.AppCompatTextView textTwoOne = (androidx.appcompat.widget.AppCompatTextView) rootView.findViewById(id);
      if (textTwoOne == null) {
        break missingId;
      }

      // The argument list must line up with the constructor's parameter order; many neighbours
      // share a type (three Groups, two Guidelines, four AppCompatImageViews, three
      // AppCompatTextViews), so a swap still compiles but binds the wrong view to a field.
      return new SearchFormBinding(rootView1,
          imageButton, imageButtonOne, imageInput, imageList, rootView1, imagePreview, inputText,
          layerGroup, layerGroup1, layerGroup2, liveGuide, liveroad, logoOne, logoThree, logoTwo,
          logoTwoOne, textOne, textTwo, textTwoOne);
    }
    // id still holds the failed lookup; e.g. if every view up to logo_two_one is found but
    // text_one is missing, id is ViewIds.text_one and the message ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
