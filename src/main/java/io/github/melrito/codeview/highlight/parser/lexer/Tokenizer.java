package io.github.melrito.codeview.highlight.parser.lexer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.github.melrito.codeview.rules.MarkdownRules;
import io.github.melrito.codeview.rules.Ruleset;

/**
 * Splits a code snippet into styled tokens with the language's ruleset: at each position the
 * first (style, pattern) pair whose pattern matches there gives the token; text no pattern
 * matches is plain ("pln"). Languages without a ruleset are all plain.
 */
public final class Tokenizer {

  /** The tokens of one snippet, handed to a collector in order. */
  public static final class Tokens {
    private final List<Object> decorations;

    Tokens(List<Object> decorations) {
      this.decorations = decorations;
    }

    public void accept(SpanCollector collector) {
      // Decorations alternate start and style, so they are read in pairs.
      for (int i = 0; i < decorations.size(); i += 2) {
        collector.add((Integer) decorations.get(i), (String) decorations.get(i + 1));
      }
    }
  }

  private final Map<String, Ruleset> rules = new HashMap<>();

  public Tokenizer() {
    Ruleset markdown = new MarkdownRules();
    rules.put("md", markdown);
    rules.put("markdown", markdown);
  }

  public Tokens tokenize(String lang, String code) {
    List<List<Object>> patterns = new ArrayList<>();
    Ruleset ruleset = lang == null ? null : rules.get(lang.toLowerCase());
    if (ruleset != null) {
      patterns.addAll(ruleset.getPatterns());
      // Secondary patterns are tried after the primary ones, so a primary match wins at the same
      // position.
      patterns.addAll(ruleset.getSecondaryPatterns());
    }
    List<Object> decorations = new ArrayList<>();
    int pos = 0;
    while (pos < code.length()) {
      String style = "pln";
      // Unmatched text advances one character: "ab" with no rules gives "pln" tokens at 0 and 1.
      int end = pos + 1;
      for (List<Object> rule : patterns) {
        Matcher matcher = ((Pattern) rule.get(1)).matcher(code);
        // The region starts at pos, and lookingAt requires the match to begin there.
        matcher.region(pos, code.length());
        // An empty match is skipped; otherwise pos would never advance.
        if (matcher.lookingAt() && matcher.end() > pos) {
          style = (String) rule.get(0);
          end = matcher.end();
          break;
        }
      }
      decorations.add(pos);
      decorations.add(style);
      pos = end;
    }
    return new Tokens(decorations);
  }
}
