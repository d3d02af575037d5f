/*
 * Holds the page titles for a ViewPager in one array, read and replaced through a getter and
 * setter.
 */
package com.renrerio.jsh.manager;

/**
 * ViewPager 各页的标题
 */
public class ViewPagerFragmentManager {

    /**
     * Starts empty rather than null, so getCONTENT on a fresh instance returns a zero-length
     * array.
     */
    private String[] CONTENT = new String[0];

    public String[] getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String[] CONTENT) {
        this.CONTENT = CONTENT;
    }
}
