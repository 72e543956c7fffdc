/*
 * Carries one URL string, set through the constructor and publicly mutable.
 */
package com.sollenex.fund.model.db;

public class UrlEvent {
    public String url;

    public UrlEvent(String url) {
        this.url = url;
    }
}
