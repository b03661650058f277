/*
 * Binds the tag_tag_item layout: a RelativeLayout root holding a rounded image and two text views.
 * inflate builds the view tree and passes it to bind. bind looks up each child by ID in a fixed
 * order, then either returns a binding holding all three views or throws an exception naming the
 * first ID it could not find.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class TagTagItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView itemImage;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemNum;

  private TagTagItemBinding(@NonNull RelativeLayout rootView, @NonNull RoundedImageView itemImage,
      @NonNull TextView itemName, @NonNull TextView itemNum) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.itemNum = itemNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent's layout params are used while the view is
    // added by hand below; the method therefore gets back the new root rather than the parent.
    View root = inflater.inflate(R.layout.tag_tag_item, parent, false);
    if (attachToParent) {
      // parent is nullable, so passing attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagTagItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being searched, so after a break it names the view that was absent;
    // for example, if item_name is missing, the message names item_name and item_num is never
    // looked up.
    missingId: {
      id = R.id.item_image;
      RoundedImageView itemImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_num;
      TextView itemNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemNum == null) {
        break missingId;
      }

      return new TagTagItemBinding((RelativeLayout) rootView, itemImage, itemName, itemNum);
    }
    // getResourceName turns the int ID into its full package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
