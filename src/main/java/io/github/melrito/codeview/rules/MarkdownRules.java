/*
 * Markdown ruleset with only secondary patterns, each a style marker paired with an anchored
 * regex.
 */
package io.github.melrito.codeview.rules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Rules engine for Markdown markup language.
 */
public class MarkdownRules extends Ruleset {

  public MarkdownRules() {
    List<List<Object>> patterns = new ArrayList<>();
    List<List<Object>> secondaryPatterns = new ArrayList<>();

    // Heading: a line starting with # up to its first newline or carriage return, so a final line
    // without one does not match.
    secondaryPatterns.add(Arrays.asList(
            (Object) "dec",
            Pattern.compile("^#.*?[\\n\\r]")));
    // Fenced code block, ending at the next ``` or, if unclosed, at the end of input.
    secondaryPatterns.add(Arrays.asList(
            (Object) "str",
            Pattern.compile("^```[\\s\\S]*?(?:```|$)")));

    setPatterns(patterns);
    setSecondaryPatterns(secondaryPatterns);
  }
}
