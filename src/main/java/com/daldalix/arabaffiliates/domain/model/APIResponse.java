package com.daldalix.arabaffiliates.domain.model;

import java.util.List;

/**
 * One page of a paged list and the number of the last page.
 */
public class APIResponse<T> {
    private List<T> data;
    private int lastPage;

    public List<T> getData() {
        return data;
    }

    public int getLastPage() {
        return lastPage;
    }
}
