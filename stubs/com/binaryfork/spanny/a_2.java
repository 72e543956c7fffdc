// Stand-in for Spanny (obfuscated name com.binaryfork.spanny.a_2 of com.binaryfork.spanny.Spanny).
package com.binaryfork.spanny;

public class a_2 extends Spanny {
    public a_2() {
        super();
    }

    public a_2(CharSequence text) {
        super(text);
    }
}
