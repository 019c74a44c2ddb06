/*
 * Page information from a response: total count, page number and page size.
 */
package com.tortavo.framework.model;

public class Pagination {

    public int total;
    public int page;
    public int page_size;
    public int pagesize;
}
