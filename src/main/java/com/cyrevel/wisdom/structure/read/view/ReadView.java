/*
 * View callbacks for reading: take a text value through setTransTxt, and advance one page.
 */
package com.cyrevel.wisdom.structure.read.view;

public interface ReadView{

    void setTransTxt(String transTxt);
    void onSetNextPage();
}
