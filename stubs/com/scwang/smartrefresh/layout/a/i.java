// Stand-in for SmartRefreshLayout 1.1.0 (obfuscated com.scwang.smartrefresh.layout.api.RefreshKernel).
package com.scwang.smartrefresh.layout.a;

public interface i {
    /** requestDrawBackgroundFor: paints the area behind the given header/footer with the color. */
    i a(h internal, int backgroundColor);
}
