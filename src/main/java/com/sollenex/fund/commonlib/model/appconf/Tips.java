/*
 * Holds a list of tip strings, which is null until filled.
 */
package com.sollenex.fund.commonlib.model.appconf;

import java.util.List;

public class Tips {
        public List<String> info;
    }
