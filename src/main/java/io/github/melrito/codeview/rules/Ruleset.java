/*
 * Base for syntax rulesets holding primary and secondary pattern lists plus nested rulesets; every
 * getter and setter copies the lists, so outside changes don't reach the stored state.
 */
package io.github.melrito.codeview.rules;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for rulesets with patterns.
 */
public abstract class Ruleset {

  protected List<List<Object>> patterns = new ArrayList<>();
  protected List<List<Object>> secondaryPatterns = new ArrayList<>();
  protected List<Ruleset> subRules = new ArrayList<>();

  /**
   * Copies one level deep: each inner list is new, but its elements, such as style strings and
   * Pattern objects, are shared.
   */
  public final List<List<Object>> getPatterns() {
    List<List<Object>> patterns = new ArrayList<>();
    for (List<Object> list : this.patterns) {
      patterns.add(new ArrayList<>(list));
    }
    return patterns;
  }

  /**
   * A null argument throws NullPointerException in the loop.
   */
  public final void setPatterns(List<List<Object>> patterns) {
    List<List<Object>> patterns0 = new ArrayList<>();
    for (List<Object> list : patterns) {
      patterns0.add(new ArrayList<>(list));
    }
    this.patterns = patterns0;
  }

  public final List<List<Object>> getSecondaryPatterns() {
    List<List<Object>> patterns = new ArrayList<>();
    for (List<Object> list : this.secondaryPatterns) {
      patterns.add(new ArrayList<>(list));
    }
    return patterns;
  }

  public final void setSecondaryPatterns(List<List<Object>> patterns) {
    List<List<Object>> patterns0 = new ArrayList<>();
    for (List<Object> list : patterns) {
      patterns0.add(new ArrayList<>(list));
    }
    this.secondaryPatterns = patterns0;
  }

  /**
   * Returns a new list holding the same Ruleset objects.
   */
  public final List<Ruleset> getSubRules() {
    return new ArrayList<>(subRules);
  }

  public final void setSubRules(List<Ruleset> rules) {
    this.subRules = new ArrayList<>(rules);
  }
}
