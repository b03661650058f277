/*
 * Binds a card item with an image and two text views. Both inflate and bind end in bind. Bind
 * looks up each child by id in a fixed order and builds the holder only when all three are found;
 * otherwise it throws, naming the first id that was missing.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ItemCommentMeasureBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgCollection;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final TextView subNameText;

  private ItemCommentMeasureBinding(@NonNull CardView rootView, @NonNull ImageView imgCollection,
      @NonNull AppCompatTextView nameText, @NonNull TextView subNameText) {
    this.rootView = rootView;
    this.imgCollection = imgCollection;
    this.nameText = nameText;
    this.subNameText = subNameText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the card, not the parent. The
    // card is then added by hand. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_comment_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentMeasureBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so when break jumps past the return, id still holds
    // the view that was not found.
    missingId: {
      id = R.id.img_collection;
      ImageView imgCollection = ViewBindings.findChildViewById(rootView, id);
      if (imgCollection == null) {
        break missingId;
      }

      // The id txt_name goes into the field nameText, and txt_sub_name goes into subNameText.
      id = R.id.txt_name;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.txt_sub_name;
      TextView subNameText = ViewBindings.findChildViewById(rootView, id);
      if (subNameText == null) {
        break missingId;
      }

      // The root is cast to CardView, so a layout whose root is another type fails here with
      // ClassCastException.
      return new ItemCommentMeasureBinding((CardView) rootView, imgCollection, nameText,
          subNameText);
    }
    // getResourceName gives the full "package:type/name" form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
