package io.github.melrito.codeview.async;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import io.github.melrito.codeview.highlight.model.Span;
import io.github.melrito.codeview.parser.CodeParser;

/**
 * Turns a code snippet into HTML markup, one {@code <span class="style">} per styled run.
 */
public final class Highlighter {
  public static final Highlighter INSTANCE = new Highlighter();

  private CodeParser parser;

  private Highlighter() {
  }

  /**
   * Builds the parser; called once by HighlightLoader.
   */
  public static void init(Context context) throws IOException {
    INSTANCE.parser = new CodeParser();
  }

  public String highlight(String code) {
    StringBuilder html = new StringBuilder();
    for (Span span : parser.parse(null, code)) {
      // Each span's text is HTML-escaped, so characters such as < and & in the code show as text.
      String text = TextUtils.htmlEncode(code.substring(span.start, span.start + span.length));
      // Only the first style of a span names the class.
      html.append("<span class=\"").append(span.styles.get(0)).append("\">").append(text).append("</span>");
    }
    return html.toString();
  }
}
