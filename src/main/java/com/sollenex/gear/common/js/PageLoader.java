/*
 * Holds a URL string set through setUrl; in this final class the protected field is reachable only
 * from this package.
 */
package com.sollenex.gear.common.js;

public final class PageLoader {
    protected String url;

    public final void setUrl(String url) {
        this.url = url;
    }
}
