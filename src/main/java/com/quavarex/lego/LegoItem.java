package com.quavarex.lego;

/**
 * Base of the list items; subclasses name their types as the generic arguments, the second of
 * which TypeArgumentCache resolves.
 */
public abstract class LegoItem<T, V> {
}
