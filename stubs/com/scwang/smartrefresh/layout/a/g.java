// Stand-in for SmartRefreshLayout 1.1.0 (obfuscated com.scwang.smartrefresh.layout.api.RefreshHeader).
package com.scwang.smartrefresh.layout.a;

public interface g extends h {
}
