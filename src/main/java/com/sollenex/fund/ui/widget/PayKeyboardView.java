/*
 * A custom numeric keypad that slides up from the bottom of its container. Each digit key and the
 * confirm key gets a KeyClickListener built with its character. Delete and taps on the mask call
 * deleteText and hideKeyboard on keyListener. keyListener is a public field that callers assign,
 * for example an EditTextKeyboardListener. show and hide animate the vertical translation, and a
 * showing flag keeps show from starting a second slide-in.
 */
package com.sollenex.fund.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollenex.fund.R;

public class PayKeyboardView extends FrameLayout {

    /**
     * Receives delete and hide requests; while it is null, those taps do nothing.
     */
    public KeyboardListener keyListener;

    TextView key0;
    TextView key1;
    TextView key2;
    TextView key3;
    TextView key4;
    TextView key5;
    TextView key6;
    TextView key7;
    TextView key8;
    TextView key9;
    TextView confirmKey;
    FrameLayout deleteButton;
    FrameLayout maskView;

    public PayKeyboardView(Context context) {
        super(context);
        initViews();
    }

    public PayKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PayKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Puts back the confirm key's label, which is the same "X" its click listener was created
     * with, and makes it clickable again.
     */
    public final void resetConfirmKey() {
        confirmKey.setText("X");
        confirmKey.setClickable(true);
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_keyboard_pay, this);

        maskView = (FrameLayout) findViewById(R.id.maskView);
        deleteButton = (FrameLayout) findViewById(R.id.deleteButton);
        key1 = (TextView) findViewById(R.id.key1);
        key2 = (TextView) findViewById(R.id.key2);
        key3 = (TextView) findViewById(R.id.key3);
        key4 = (TextView) findViewById(R.id.key4);
        key5 = (TextView) findViewById(R.id.key5);
        key6 = (TextView) findViewById(R.id.key6);
        key7 = (TextView) findViewById(R.id.key7);
        key8 = (TextView) findViewById(R.id.key8);
        key9 = (TextView) findViewById(R.id.key9);
        key0 = (TextView) findViewById(R.id.key0);
        confirmKey = (TextView) findViewById(R.id.key_confirm);
        confirmKey.setClickable(false);
        key0.setOnClickListener(new KeyClickListener(PayKeyboardView.this, "0"));
        key1.setOnClickListener(new KeyClickListener(PayKeyboardView.this, "1"));
        key2.setOnClickListener(new KeyClickListener(PayKeyboardView.this, "2"));
        key3.setOnClickListener(new KeyClickListener(PayKeyboardView.this, "3"));
        key4.setOnClickListener(new KeyClickListener(PayKeyboardView.this, "4"));
        key5.setOnClickListener(new KeyClickListener(PayKeyboardView.this, "5"));
        key6.setOnClickListener(new KeyClickListener(PayKeyboardView.this, "6"));
        key7.setOnClickListener(new KeyClickListener(PayKeyboardView.this, "7"));
        key8.setOnClickListener(new KeyClickListener(PayKeyboardView.this, "8"));
        key9.setOnClickListener(new KeyClickListener(PayKeyboardView.this, "9"));
        confirmKey.setOnClickListener(new KeyClickListener(PayKeyboardView.this, "X"));
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyListener != null)
                    keyListener.deleteText();
            }
        });
        // Tapping the mask asks the listener to close the keyboard, for example through
        // EditTextKeyboardListener.hideKeyboard, which calls hide.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyListener != null)
                    keyListener.hideKeyboard();
            }
        });
    }

    /**
     * With the mask GONE, there is nothing left to turn a tap on it into a hideKeyboard request.
     */
    public final void hideMask(){
        maskView.setVisibility(GONE);
    }

    /**
     * Set by show and cleared by hide, so show runs its animation only once until the next hide.
     */
    private boolean showing = false;
    public final void show(){
        if (!showing) {
            showing = true;
            setVisibility(VISIBLE);
            // The keypad starts one full height below its place and moves up by that height over
            // 500 ms; if getHeight is still 0 before layout, it appears without a visible slide.
            setTranslationY(getHeight());
            animate().translationYBy(-getHeight()).setDuration(500).start();
        }
    }

    /**
     * Moves down by its height relative to the current translation and leaves visibility VISIBLE,
     * so the view stays attached but off its resting place.
     */
    public final void hide(){
        showing = false;
        animate().translationYBy(getHeight()).setDuration(500).start();
    }
}
