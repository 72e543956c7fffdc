package io.github.melrito.codeview.highlight.model;

import java.util.List;

/**
 * A run of code text [start, start + length) and the style names it is drawn with.
 */
public final class Span {
  public final int start;
  public final int length;
  /**
   * Style names in order; Highlighter uses only the first.
   */
  public final List<String> styles;

  public Span(int start, int length, List<String> styles) {
    this.start = start;
    this.length = length;
    this.styles = styles;
  }
}
