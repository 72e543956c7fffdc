package com.sollenex.fund.ui.widget;

/**
 * Receives the keys of {@link PayKeyboardView}: a typed character, delete, and a tap on the mask.
 */
public interface KeyboardListener {
    /**
     * text is the text of a single key, as held by its KeyClickListener.
     */
    void insertText(String text);

    void deleteText();

    void hideKeyboard();
}
