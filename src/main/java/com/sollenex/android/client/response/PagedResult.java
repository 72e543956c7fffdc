package com.sollenex.android.client.response;

import java.util.ArrayList;

/**
 * One page of a list response: the items plus the paging numbers the server sends with them.
 */
public class PagedResult<T> {

    /**
     * Gson fills these by name. Absent fields stay null or 0.
     */
    public ArrayList<T> items;
    public int page;
    public int maxPage;
    public int count;
}
