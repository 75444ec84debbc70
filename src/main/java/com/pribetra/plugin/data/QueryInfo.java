/*
 * Groups a title, an item list, a page index and size, and a next token, all written through
 * setters with no getters here.
 */
package com.pribetra.plugin.data;

import java.util.List;

public final class QueryInfo {

    private int pageIndex;
    private String nextToken;
    /**
     * A raw List, so the element type is not checked.
     */
    private List items;
    private String title;
    private int pageSize;

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setItems(List items) {
        this.items = items;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }
}
