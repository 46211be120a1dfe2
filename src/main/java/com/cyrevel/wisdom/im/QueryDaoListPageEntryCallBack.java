package com.cyrevel.wisdom.im;

/**
 * BaseEntry answer with one page of a list: the list as JSON text plus the page size and number
 * the server reports.
 */
public interface QueryDaoListPageEntryCallBack {
    void queryDaoListFinish(String resultCode, String message, String jsonData, int pageSize, int pageNumber);
}
