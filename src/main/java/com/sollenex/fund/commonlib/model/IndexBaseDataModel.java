/*
 * Declares no fields or methods and carries only its type.
 */
package com.sollenex.fund.commonlib.model;

public class IndexBaseDataModel {
}
