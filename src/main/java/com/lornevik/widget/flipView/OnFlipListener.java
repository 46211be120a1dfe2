package com.lornevik.widget.flipView;

/**
 * Events of FlipView.
 * <p>
 * onFlipping: a flip starts with (true, right, 0), reports (true, right, percent) while it moves,
 * and ends with (false, right, 1) after turning to the next page, (false, right, -1) after turning
 * to the previous page, or (false, right, 0) when it springs back. right is true when turning
 * toward the next page; percent is positive then and negative toward the previous page.
 * <p>
 * onFlipPageSelect: the page now shown (also after setAdapter and setCurrentPage).
 * onFlipLeftEdge / onFlipRightEdge: a flip was tried before the first or after the last page.
 */
public interface OnFlipListener {
    void onFlipping(boolean flipping, boolean right, float flipPercent);

    void onFlipPageSelect(int pos);

    void onFlipLeftEdge();

    void onFlipRightEdge();
}
