// Stand-in for Spanny (obfuscated name com.a.a.a_2 of com.binaryfork.spanny.Spanny).
package com.a.a;

import com.binaryfork.spanny.Spanny;

public class a_2 extends Spanny {
    public a_2() {
        super();
    }

    public a_2(CharSequence text) {
        super(text);
    }
}
