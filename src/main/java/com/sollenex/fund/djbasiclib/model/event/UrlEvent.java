/*
 * Value holder carrying one URL string in a public mutable field.
 */
package com.sollenex.fund.djbasiclib.model.event;

public class UrlEvent
{
    public String url;
    
    public UrlEvent(final String url) {
        this.url = url;
    }
}
