/*
 * Lets the user type a deal ID and open that deal. The input field takes focus on creation.
 * Pressing Enter sends the typed ID to the deal screen, and separate buttons clear the field or
 * close the screen.
 */
package com.draleren.expressnews.more;

import app.toast.ToastUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import au.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseSimpleAppCompatAct;

import display.DensityUtil;

import app.router.DeepLinkRouter;

public class DealIdSearchActivity extends BaseSimpleAppCompatAct {

  private EditText mEditText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_deal_id_search);

    if (DensityUtil.isImmersiveStatusBar(this)) {
      setImmersive(true);
    }

    findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
    findViewById(R.id.btn_clear).setOnClickListener(this::clearSearch);
    mEditText = findViewById(R.id.edit_search_key_word);
    mEditText.setOnKeyListener(this::onSearchKey);
    mEditText.setFocusable(true);
    mEditText.setFocusableInTouchMode(true);
    mEditText.requestFocus();
  }

  private void onCancelClick(View view) {
    finish();
  }

  /**
   * Acts only on the Enter key's ACTION_UP, so one press searches once instead of on both down and
   * up. Empty input shows a toast and returns false, leaving the event unconsumed. A non-empty ID
   * is routed and returns true.
   */
  private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
      String dealId = mEditText.getEditableText().toString();
      if (TextUtils.isEmpty(dealId)) {
        ToastUtils.showBottomCustomToast("请输入折扣id");
        return false;
      } else {
        Bundle bundle = new Bundle();
        // The router receives a "status" extra of "published" alongside the typed ID.
        bundle.putString("status", "published");
        DeepLinkRouter.openDealByIdDefault(this, dealId, bundle);
        return true;
      }
    }
    return false;
  }

  private void clearSearch(View view) {
    if (mEditText != null) {
      mEditText.setText("");
    }
  }
}
