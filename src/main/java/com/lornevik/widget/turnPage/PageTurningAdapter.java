package com.lornevik.widget.turnPage;

/**
 * Page source of the page-turning view: the number of pages, the image of each page (a local file
 * path when isFile is true, otherwise a URL), and a callback when a page is selected.
 */
public interface PageTurningAdapter {
    int getCount();

    String getImg(int pos);

    boolean isFile(int pos);

    void onPageSelected(int pos);
}
