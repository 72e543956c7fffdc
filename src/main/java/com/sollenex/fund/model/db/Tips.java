/*
 * Holds a list of info strings; the list is null until assigned.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class Tips {
    public List<String> info;
}
