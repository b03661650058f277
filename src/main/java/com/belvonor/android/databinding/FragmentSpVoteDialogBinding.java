/*
 * View binding for fragment_sp_vote_dialog. inflate builds the tree unattached, adds it to the
 * parent on request and passes it to bind, which finds the five children by id and wraps them.
 * Unlike the other bindings here, it searches with View.findViewById and reports a missing view
 * with a fixed name in the message.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import au.com.belvonor.android.R;

/**
 * View binding of fragment_sp_vote_dialog: the vote sheet of a product group: its name, the choice rule, the products and the vote button.
 */
public final class FragmentSpVoteDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView msgText;

  @NonNull
  public final LinearLayout llDown;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button btnToVote;

  private FragmentSpVoteDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText, @NonNull TextView msgText, @NonNull LinearLayout llDown, @NonNull RecyclerView recyclerView, @NonNull Button btnToVote) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.msgText = msgText;
    this.llDown = llDown;
    this.recyclerView = recyclerView;
    this.btnToVote = btnToVote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpVoteDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpVoteDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach false keeps the binding on this layout's root; a null parent with attachToParent true
    // makes addView throw.
    View root = inflater.inflate(R.layout.fragment_sp_vote_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpVoteDialogBinding bind(@NonNull View rootView) {
    // findViewById also matches the root itself, not only its descendants.
    TextView nameText = rootView.findViewById(R.id.name_text);
    if (nameText == null) {
      // The name in each message is a literal, so renaming an id leaves the old text in place
      // unless the message is edited too.
      throw new NullPointerException("Missing required view with ID: name_text");
    }
    TextView msgText = rootView.findViewById(R.id.msg_text);
    if (msgText == null) {
      throw new NullPointerException("Missing required view with ID: msg_text");
    }
    // Checks run in a fixed order, so only the first missing view is reported: a tree lacking both
    // llDown and btnToVote throws for llDown.
    LinearLayout llDown = rootView.findViewById(R.id.llDown);
    if (llDown == null) {
      throw new NullPointerException("Missing required view with ID: llDown");
    }
    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: recycler_view");
    }
    Button btnToVote = rootView.findViewById(R.id.btnToVote);
    if (btnToVote == null) {
      throw new NullPointerException("Missing required view with ID: btnToVote");
    }
    // The root must be a LinearLayout for this cast to succeed.
    return new FragmentSpVoteDialogBinding((LinearLayout) rootView, nameText, msgText, llDown, recyclerView, btnToVote);
  }
}
