/*
 * Gives typed access to the views of the bradaria_realname_act layout. Both inflate overloads
 * build the view tree and hand it to bind. bind looks up seven child views by ID and passes them,
 * with the root cast to LinearLayout, to the private constructor, so bind is the only way an
 * instance is made.
 */
package com.bradaria.sdkplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bradaria.sdkplay.R;
import com.bradaria.sdkplay.open.view.UnderLineEditText;

/**
 * View binding for the bradaria_realname_act layout. Each public field holds one view looked up by
 * ID, and none of them is null once bind returns.
 */
public final class BradariaRealnameActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final Button btnAddictionEnsure;

  @NonNull
  public final Button close;

  @NonNull
  public final UnderLineEditText bradariaIdnumber;

  @NonNull
  public final UnderLineEditText bradariaRealname;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final TextView realNameDec;

  private BradariaRealnameActBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull Button btnAddictionEnsure, @NonNull Button close,
      @NonNull UnderLineEditText bradariaIdnumber, @NonNull UnderLineEditText bradariaRealname,
      @NonNull TextView loginTitle, @NonNull TextView realNameDec) {
    this.rootView = rootView;
    this.back = back;
    this.btnAddictionEnsure = btnAddictionEnsure;
    this.close = close;
    this.bradariaIdnumber = bradariaIdnumber;
    this.bradariaRealname = bradariaRealname;
    this.loginTitle = loginTitle;
    this.realNameDec = realNameDec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BradariaRealnameActBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without a container, so layout parameters a parent
    // would supply are not applied to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BradariaRealnameActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned View is always the layout root rather than
    // the parent, which is what bind needs. Attaching is done by hand below, so when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.bradaria_realname_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BradariaRealnameActBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before calling findViewById, so on any break id still names
    // the first view that was not found. For example, if close is absent, id holds R.id.close when
    // the block is left.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_addiction_ensure;
      Button btnAddictionEnsure = rootView.findViewById(id);
      if (btnAddictionEnsure == null) {
        break missingId;
      }

      id = R.id.close;
      Button close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.bradaria_idnumber;
      UnderLineEditText bradariaIdnumber = rootView.findViewById(id);
      if (bradariaIdnumber == null) {
        break missingId;
      }

      id = R.id.bradaria_realname;
      UnderLineEditText bradariaRealname = rootView.findViewById(id);
      if (bradariaRealname == null) {
        break missingId;
      }

      id = R.id.loginTitle;
      TextView loginTitle = rootView.findViewById(id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.realNameDec;
      TextView realNameDec = rootView.findViewById(id);
      if (realNameDec == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type raises
      // ClassCastException here.
      return new BradariaRealnameActBinding((LinearLayout) rootView, back, btnAddictionEnsure,
          close, bradariaIdnumber, bradariaRealname, loginTitle, realNameDec);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
