// Stand-in for Spanny (com.text.span.SpanBuilder, another name of com.binaryfork.spanny.Spanny).
package com.text.span;

import com.binaryfork.spanny.Spanny;

public class SpanBuilder extends Spanny {
    public SpanBuilder() {
        super();
    }

    public SpanBuilder(CharSequence text) {
        super(text);
    }
}
