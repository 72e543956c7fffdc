package com.sollenex.fund.ui.wrap;

/**
 * Base of the view holders in this package; the fields of each subclass are filled by its
 * generated _ViewBinding class.
 */
public class BaseViewBinder {
}
