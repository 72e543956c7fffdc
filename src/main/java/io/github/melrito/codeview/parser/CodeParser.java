package io.github.melrito.codeview.parser;

import io.github.melrito.codeview.highlight.model.Span;
import io.github.melrito.codeview.highlight.parser.lexer.SpanCollector;
import io.github.melrito.codeview.highlight.parser.lexer.Tokenizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Code parser. Holds tokenizer.
 * Converts input code snippet into spans list, which markups code by rules.
 */
public final class CodeParser {

  protected Tokenizer tokenizer;

  public CodeParser() {
    tokenizer = new Tokenizer();
  }

  /**
   * Converts code snippet into spans representation.
   *
   * @param lang code language marker
   * @param code code snippet
   * @return list of code markup spans
   */
  public final List<Span> parse(String lang, String code) {
    SpanCollector collector = new SpanCollector(code);
    tokenizer.tokenize(lang, code).accept(collector);
    // flat list of (start, style) pairs
    List<Object> spansObjects = collector.getSpans();

    List<Span> spans = new ArrayList<>();
    int len = spansObjects.size();
    // Works through (start, style) pairs. Each span ends where the next begins, and the last ends
    // at code.length(). For example, [0,"kwd",4,"pln"] over 10 chars gives (0,4,kwd) and
    // (4,6,pln).
    for (int i = 0; i < len; i += 2) {
      int end;
      if (i + 2 < len) {
        // Starts must be Integer and styles String, or the cast throws ClassCastException.
        end = (int) spansObjects.get(i + 2);
      } else {
        end = code.length();
      }

      int start = (int) spansObjects.get(i);
      spans.add(new Span(
              start, end - start, Arrays.asList(((String) spansObjects.get(i + 1)))));
    }

    return spans;
  }
}
