/*
 * DataResource is a plain holder with getters and setters and no checks: data, the API answer and
 * paging fields are all whatever was last set. The page numbers stay 0 until set.
 */
package com.norlelor.video.app.epg.ui.search.data;

/**
 * One page of search data for the views: the converted items, the API answer they came from and
 * the paging of the answer.
 */
public class DataResource<T> {
    private T data;
    private Object raw;
    private int pageNo;
    private int pageSize;
    private int totalSize;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** The API answer, when it is of the given class; else null. */
    public <R> R getRaw(Class<R> cls) {
        // isInstance is false for null, so an unset raw gives null for any class; the cast is
        // checked first.
        return cls.isInstance(raw) ? cls.cast(raw) : null;
    }

    public void setRaw(Object raw) {
        this.raw = raw;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
