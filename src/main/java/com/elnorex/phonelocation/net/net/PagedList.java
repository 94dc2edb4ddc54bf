/*
 * One page of results: a page index, a total and the items; only the list has a getter.
 */
package com.elnorex.phonelocation.net.net;

import java.util.List;

public class PagedList<T> {
    private int pageIndex;
    private long total;
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
