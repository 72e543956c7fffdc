package io.github.melrito.codeview.highlight.parser.lexer;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the tokenizer's decorations as a flat list of (start, style) pairs; a token with the
 * style of the one before it only extends that one.
 */
public final class SpanCollector {
  private final String code;
  private final List<Object> spans = new ArrayList<>();

  public SpanCollector(String code) {
    this.code = code;
  }

  public void add(int start, String style) {
    int size = spans.size();
    // Starts at or past the end of the code are dropped, as are repeats of the previous style: two
    // "pln" tokens in a row leave one entry.
    if (start >= code.length() || (size > 0 && style.equals(spans.get(size - 1)))) {
      return;
    }
    spans.add(start);
    spans.add(style);
  }

  public List<Object> getSpans() {
    return spans;
  }
}
