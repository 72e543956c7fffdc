/*
 * Declares an empty final class with no fields or methods.
 */
package com.sollenex.fund.sns.model;

public final class SnsPlaceholder
{
}
