/*
 * Builds the bank-card binding form and forwards user actions to a BindBankPage.BindBankListener
 * set through setListener. The form has card number, phone and SMS code inputs, a get-code button,
 * a next button, agreement links and a bank limit line. Input checks run here before the listener
 * is called, and the page drives the countdown, prefilled values and limit text through the
 * IBindBankView methods. Helper classes in this package keep a back-reference to this view and
 * read its package-private fields directly, so createContentView must set those fields before any
 * helper fires. Focus or touch on any input lifts the form above the keyboard through
 * scrollToInput, and hiding the keyboard drops it back.
 */
package com.sollenex.fund.account.opentrade;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sollenex.android.foundation.c.Logger2;
import com.binaryfork.spanny.Spanny;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.basePages.ExPageView;
import com.sollenex.fund.commonlib.model.SupportBank;
import com.sollenex.fund.commonlib.ui.widget.InputItem;
import com.sollenex.fund.commonlib.ui.widget.PayKeyboardView;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

public class BindBankView extends ExPageView implements
    BindBankPage.IBindBankView {

  /**
   * Set in createContentView and null until it runs; the watcher, listener and span helpers read
   * these fields directly.
   */
  InputItem inputCard;
  InputItem inputTel;
  InputItem inputVericode;
  TextView agreementText;
  Button nextButton;
  TextView issueText;
  ViewGroup agreementGroup;
  TextView supportBankText;
  TextView limitText;
  PayKeyboardView keyboard;

  /**
   * Receives every user action; it may be null, so each call site checks it first.
   */
  BindBankPage.BindBankListener listener;

  /**
   * True between a card field's beforeTextChanged and afterTextChanged, as set by
   * CardNumberWatcher.
   */
  boolean textChanging = false;

  public BindBankView(Context context) {
    super(context);
  }

  @Override
  public boolean needsStatusBarSpace() {
    return false;
  }

  @Override
  public View createContentView() {
    // Inflated without attaching to this view; the root is returned to the caller of
    // createContentView.
    View rootView = LayoutInflater.from(getContext()).inflate(R.layout.page_bind_bank, this, false);
    inputCard = rootView.findViewById(R.id.input_card);
    keyboard = rootView.findViewById(R.id.keyboard);

    inputTel = rootView.findViewById(R.id.input_tel);

    inputVericode = rootView.findViewById(R.id.input_vericode);

    agreementText = rootView.findViewById(R.id.tv_agreement);
    nextButton = rootView.findViewById(R.id.btn_next);
    issueText = rootView.findViewById(R.id.tv_bindcard_issue);
    agreementGroup = rootView.findViewById(R.id.vg_agreement);

    supportBankText = rootView.findViewById(R.id.tv_support_bank);
    limitText = rootView.findViewById(R.id.tv_limit);

    // Focus moves to the code field before validation runs, and only the phone is required here
    // (checkInput(false)).
    inputTel.buttonView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        inputVericode.contentEdit.requestFocus();
        String phone = inputTel.getContent();
        if (checkInput(false)) {
          if (listener != null) {
            listener.requestVerifyCode(phone);
          }
        }
      }
    });

    supportBankText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.showSupportBanks();
        }
      }
    });

    // Phone and code must both be non-empty before submitVerifyCode is called; the card number is
    // not checked at this step.
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String phone = inputTel.getContent();
        String vertcode = inputVericode.getContent();
        if (checkInput(true)) {
          if (listener != null) {
            listener.submitVerifyCode(phone,
                vertcode);
          }
        }
      }
    });

    issueText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onSelectBank();
        }
      }
    });
    // Without LinkMovementMethod the ClickableSpans below would not receive taps.
    agreementText.setMovementMethod(LinkMovementMethod.getInstance());

    // Each agreement title gets a clickable span and a blue colour span. The clickable spans leave
    // the draw state untouched, so the blue comes only from ForegroundColorSpan.
    Spanny clickSpan = new Spanny("点击按钮代表您已阅读并同意");
    clickSpan.append("《投资人权益须知》",
        new InvestorRightsSpan(this),
        new ForegroundColorSpan(ResourceHelper.getColor(R.color.button_blue)));

    clickSpan.append("《销售服务协议》",
        new TradingAgreementSpan(this),
        new ForegroundColorSpan(ResourceHelper.getColor(R.color.button_blue)));

    clickSpan.append("《快捷支付服务协议》",
        new QuickPayAgreementSpan(this),
        new ForegroundColorSpan(ResourceHelper.getColor(R.color.button_blue)));
    agreementText.setText(clickSpan);

    keyboard.hideOverlay();
    inputCard.contentEdit.setOnFocusChangeListener(new CardFocusListener(this));
    inputTel.contentEdit.setOnFocusChangeListener(new TelFocusListener(this));
    inputVericode.contentEdit.setOnFocusChangeListener(new VericodeFocusListener(this));
    inputTel.contentEdit.setOnTouchListener(new TelTouchListener(this));
    inputCard.contentEdit.setOnTouchListener(new CardTouchListener(this));
    inputVericode.contentEdit.setOnTouchListener(new VericodeTouchListener(this));
    // The watcher is stored in textWatcher before it is attached, because CardNumberFormatter
    // removes and re-adds it through that field.
    textWatcher = new CardNumberWatcher(this);
    inputCard.contentEdit.addTextChangedListener(textWatcher);
    // Starts disabled; ButtonStateWatcher and CardNumberWatcher enable it once the phone and code
    // are both non-empty.
    nextButton.setEnabled(false);
    // One shared instance watches both fields, because it reads both fields whichever one changed.
    TextWatcher buttonCheckTextWatcher = new ButtonStateWatcher(this);
    inputTel.contentEdit.addTextChangedListener(buttonCheckTextWatcher);
    inputVericode.contentEdit.addTextChangedListener(buttonCheckTextWatcher);
    return rootView;
  }

  TextWatcher textWatcher;

  // Strips spaces and regroups the digits in blocks of four separated by single spaces.
  static String formatCardNumber(String original) {

    String origin = original.replace(" ", "");

    StringBuilder builder = new StringBuilder();

    // Example: "6222 02110" becomes "622202110", length 9, which is two whole groups plus a
    // remainder, so the result is "6222 0211 0". Length 8 gives "6222 0211" with no trailing
    // space, and empty input gives an empty string.
    int wholeGroup = origin.length() / 4;

    boolean hasRemain = origin.length() % 4 != 0;

    for (int i = 0; i < wholeGroup; i++) {
      builder.append(origin.substring(i * 4, i * 4 + 4));
      // Adds a space after each whole group, except the last one when no remainder follows.
      if (!(i == wholeGroup - 1 && !hasRemain)) {
        builder.append(" ");
      }
    }

    if (hasRemain) {
      builder.append(origin.substring(wholeGroup * 4));
    }

    return builder.toString();
  }

  /**
   * Shows a toast for the first missing field and returns false. The phone is always required; the
   * code is required only when isCheckVertCode is true.
   */
  private boolean checkInput(boolean isCheckVertCode) {
    if (TextUtils.isEmpty(inputTel.getContent())) {
      Toast.makeText(getContext(), "请填写你的手机号", Toast.LENGTH_SHORT).show();
      return false;
    }

    if (isCheckVertCode) {
      if (TextUtils.isEmpty(inputVericode.getContent())) {
        Toast.makeText(getContext(), "请填写手机验证码", Toast.LENGTH_SHORT).show();
        return false;
      }
    }

    return true;
  }

  @Override
  public void setListener(BindBankPage.BindBankListener listener) {
    this.listener = listener;
  }

  @Override
  public void startCountdown() {
    Toast.makeText(getContext(), "发送成功", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showMessage(String message) {
    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
  }


  @Override
  public void updateCountdown(long mm) {
    inputTel.buttonView.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
    inputTel.buttonView.setClickable(false);
    inputTel.buttonView.setText(
        String.format("重新获取(%1$d)", mm / 1000));
  }

  @Override
  public void stopCountdown() {
    inputTel.buttonView.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
    inputTel.buttonView.setClickable(true);
    inputTel.buttonView.setText(R.string.get_vericode);
  }

  @Override
  public void fillFields(String phone, String cardNo) {
    if (!TextUtils.isEmpty(phone)) {
      inputTel.setContent(phone);
    }
    Logger2.debug("cardNo  : " + (cardNo == null ? null : "****"));
    if (cardNo != null && !TextUtils.isEmpty(cardNo)) {
      inputCard.setContent(cardNo);
    }
  }

  @Override
  public String getPhone() {
    return inputTel.getContent();
  }

  @Override
  public String getBankNumber() {
    return inputCard.getContent();
  }

  @Override
  public void setFieldError(String errorInfo) {
    limitText.setTextColor(ResourceHelper.getColor(R.color.warning));
    limitText.setText(errorInfo);
  }

  @Override
  public void onKeyboardVisibilityChanged(boolean visible) {
    super.onKeyboardVisibilityChanged(visible);

    Rect r = new Rect();
    //r will be populated with the coordinates of your view that area still visible.
    getWindowVisibleDisplayFrame(r);
    getResources()
        .getDisplayMetrics();
    int heightDiff =

        getBottom() - r.bottom;
    Logger2.debug("keyboard height="+heightDiff);
    if (!visible) {
      animate().translationY(0);
    }
  }

  /**
   * Lifts the form so the focused input sits above the keyboard; hiding the keyboard slides it
   * back (see onKeyboardVisibilityChanged).
   */
  void scrollToInput() {
    View focused = findFocus();
    if (focused == null) {
      return;
    }
    Rect r = new Rect();
    getWindowVisibleDisplayFrame(r);
    int[] location = new int[2];
    focused.getLocationOnScreen(location);
    // Subtracting the current translation gives the field's position as if the form were not
    // lifted, so repeated calls don't add up. Example: top at 1500 with translation -200 gives
    // 1700, plus a height of 100 gives 1800; if the visible frame ends at 1400, the overlap is 400
    // and the form moves up by 400. A field that is already visible gives 0.
    int overlap = location[1] - (int) getTranslationY() + focused.getHeight() - r.bottom;
    animate().translationY(overlap > 0 ? -overlap : 0);
  }

  @Override
  public void showSelectedBank(SupportBank bank) {
    limitText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
    try {
      String dailyInfo;
      if (Double.valueOf(bank.dayLimit) == 0) {
        dailyInfo = "单日无限额";
      } else {
        dailyInfo = String.format("单日限额%s",
            FormatUtils.formatYuan(Double.valueOf(bank.dayLimit)));
      }
      String onceInfo;
      if (Double.valueOf(bank.onceLimit) == 0) {
        onceInfo = "单笔无限额";
      } else {
        onceInfo = String.format("单笔限额%s",
            FormatUtils.formatYuan(Double.valueOf(bank.onceLimit)));
      }
      limitText.setText(String.format("%s %s", onceInfo, dailyInfo));
    } catch (Exception e) {
      Logger2.error(e);
    }
  }

}
