/*
 * Shows an on-screen keypad for payment input that slides up into place. The digit keys, the X
 * key, the delete key and the hide layer all report through the single public listener, and their
 * taps do nothing while it is null. The nested helpers link the keypad to an EditText: the focus
 * and click listeners hide the system soft keyboard and call show, and KeyboardInputHandler, when
 * set as the listener, edits the field's text at the cursor.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.R;

public class PayKeyboardView extends FrameLayout {

    TextView key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, keyX;
    FrameLayout deleteKey;
    FrameLayout hideLayer;

    /**
     * show sets this flag and hide clears it. show returns early while it is true, so repeated
     * focus and click events start only one slide-up.
     */
    private boolean shown = false;

    public interface PayKeyboardListener {
        void onKey(String key);

        void onDelete();

        void onHide();
    }

    public PayKeyboardListener listener;

    public PayKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PayKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's views directly to this FrameLayout, which
        // is why the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.v_pay_keyboard, this);
        hideLayer = findViewById(R.id.v_hide);
        deleteKey = findViewById(R.id.tv_key_delete);
        key1 = findViewById(R.id.tv_key_1);
        key2 = findViewById(R.id.tv_key_2);
        key3 = findViewById(R.id.tv_key_3);
        key4 = findViewById(R.id.tv_key_4);
        key5 = findViewById(R.id.tv_key_5);
        key6 = findViewById(R.id.tv_key_6);
        key7 = findViewById(R.id.tv_key_7);
        key8 = findViewById(R.id.tv_key_8);
        key9 = findViewById(R.id.tv_key_9);
        key0 = findViewById(R.id.tv_key_0);
        keyX = findViewById(R.id.tv_key_x);
        keyX.setClickable(false);

        bindListeners();
    }

    private void bindListeners() {
        key0.setOnClickListener(new KeyClickListener("0"));
        key1.setOnClickListener(new KeyClickListener("1"));
        key2.setOnClickListener(new KeyClickListener("2"));
        key3.setOnClickListener(new KeyClickListener("3"));
        key4.setOnClickListener(new KeyClickListener("4"));
        key5.setOnClickListener(new KeyClickListener("5"));
        key6.setOnClickListener(new KeyClickListener("6"));
        key7.setOnClickListener(new KeyClickListener("7"));
        key8.setOnClickListener(new KeyClickListener("8"));
        key9.setOnClickListener(new KeyClickListener("9"));
        keyX.setOnClickListener(new KeyClickListener("X"));
        deleteKey.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDelete();
            }
        });
        hideLayer.setOnClickListener(v -> {
            if(listener != null){
                listener.onHide();
            }
        });
    }

    /**
     * Each key gets its own instance holding the string it sends, so one class serves all eleven
     * character keys.
     */
    final class KeyClickListener implements OnClickListener {

        private String key;

        public KeyClickListener(String key) {
            this.key = key;
        }

        @Override
        public final void onClick(View v) {
            if (listener != null) {
                listener.onKey(this.key);
            }
        }
    }

    /**
     * Gives the X key its label; its clicks go through the same KeyClickListener path as the
     * digits.
     */
    public final void enableKeyX() {
        keyX.setText("X");
        keyX.setClickable(true);
    }

    /**
     * With the overlay gone, nothing in this view calls onHide, so the keypad then closes only
     * through hide, for example on focus loss.
     */
    public final void hideOverlay(){
        hideLayer.setVisibility(GONE);
    }

    /**
     * Example with a height of 600 px: translationY jumps to 600, then animates by -600 back to 0
     * over 500 ms. If the view has not been measured yet its height is 0, so it appears without
     * sliding.
     */
    public final void show() {
        if(shown)
            return;
        shown = true;
        setVisibility(VISIBLE);
        setTranslationY(getHeight());
        animate().translationYBy(-getHeight())
                .setDuration(500)
                .start();
    }

    /**
     * Slides down by one height from the current position and leaves the view VISIBLE. The next
     * show resets translationY to the height before sliding back up.
     */
    public final void hide(){
        shown = false;
        animate().translationYBy(getHeight())
                .setDuration(500)
                .start();
    }

    // 隐藏系统软键盘
    static void hideSoftInput(Context context, EditText text) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Calls any wrapped focus listener first, so an existing handler on the field keeps working.
     * It then shows the keypad when the field gains focus and hides it when focus is lost.
     */
    public static final class KeyboardFocusListener implements View.OnFocusChangeListener {

        final View.OnFocusChangeListener focusListener;
        final EditText editText;
        final PayKeyboardView keyboardView;

        public KeyboardFocusListener(PayKeyboardView keyboardView, View.OnFocusChangeListener focusListener, EditText editText) {
            this.keyboardView = keyboardView;
            this.focusListener = focusListener;
            this.editText = editText;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if(this.focusListener != null){
                this.focusListener.onFocusChange(v, hasFocus);
            }
            if(hasFocus) {
                PayKeyboardView.hideSoftInput(keyboardView.getContext(), editText);
                keyboardView.show();
            }else{
                keyboardView.hide();
            }
        }
    }

    /**
     * Handles taps on a field that already has focus, where no focus change fires to reopen the
     * keypad.
     */
    public static final class KeyboardClickListener implements View.OnClickListener {

        final EditText editText;
        final PayKeyboardView keyboardView;

        public KeyboardClickListener(PayKeyboardView keyboardView, EditText editText) {
            this.keyboardView = keyboardView;
            this.editText = editText;
        }

        @Override
        public final void onClick(View v) {
            PayKeyboardView.hideSoftInput(keyboardView.getContext(), editText);
            keyboardView.show();
        }
    }

    public static final class KeyboardInputHandler implements PayKeyboardView.PayKeyboardListener {

        final EditText editText;
        final PayKeyboardView keyboardView;

        public KeyboardInputHandler(PayKeyboardView keyboardView, EditText editText) {
            this.keyboardView = keyboardView;
            this.editText = editText;
        }

        /**
         * getSelectionStart returns -1 when the field has no selection, and the key is then
         * dropped. With a selected range, the key is inserted before the range rather than
         * replacing it. Example: "12" with the cursor at 1 and key "5" becomes "152" with the
         * cursor at 2.
         */
        @Override
        public final void onKey(String key) {
            String text = this.editText.getText().toString();
            int cursor = this.editText.getSelectionStart();
            if(cursor >= 0){
                String before = text.substring(0, cursor);
                String after = text.substring(cursor, text.length());
                String finalText = before + key + after;
                this.editText.setText(finalText);
                cursor += 1;
                // setText resets the selection, so it is restored here. Clamping to the stored
                // length keeps setSelection in range if the field changed the text on setText, for
                // example through an input filter.
                cursor = cursor > this.editText.getText().length() ? this.editText.getText().length() : cursor;
                this.editText.setSelection(cursor);
            }
        }

        /**
         * Removes the character just before the cursor; nothing happens at position 0 or on empty
         * text. Example: "152" with the cursor at 2 becomes "12" with the cursor at 1, and with
         * the cursor at 3 it becomes "15" with the cursor at 2.
         */
        @Override
        public final void onDelete() {

            String text = this.editText.getText().toString();
            int cursor = this.editText.getSelectionStart();
            if (cursor > 0 && !TextUtils.isEmpty(text)) {
                String before, after;
                String finalText;
                if(cursor < text.length()) {
                    before = text.substring(0, cursor - 1);
                    after = text.substring(cursor, text.length());
                    finalText = before + after;
                }else {
                    finalText = text.substring(0, cursor - 1);
                }
                this.editText.setText(finalText);
                cursor -= 1;
                this.editText.setSelection(cursor);
            }
        }

        @Override
        public final void onHide() {
            keyboardView.hide();
        }
    }
}
