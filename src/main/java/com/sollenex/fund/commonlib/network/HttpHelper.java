package com.sollenex.fund.commonlib.network;

import com.android.volley.toolbox.f;

public final class HttpHelper extends f {
}
