/*
 * Enables the next button only while both the phone and code fields are non-empty, checking again
 * after each change to any field it watches.
 */
package com.sollenex.fund.account.opentrade;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ButtonStateWatcher implements TextWatcher {

  final BindBankView owner;

  ButtonStateWatcher(BindBankView owner) {
    this.owner = owner;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // Reads both fields rather than the changed text, so one instance can serve both inputs.
    if (TextUtils.isEmpty(owner.inputTel.getContent()) || TextUtils.isEmpty(
        owner.inputVericode.getContent())) {
      owner.nextButton.setEnabled(false);
    } else {
      owner.nextButton.setEnabled(true);
    }

  }
}
