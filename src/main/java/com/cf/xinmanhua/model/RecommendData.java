/*
 * Data for one recommendation block as the screens lay it out.
 */
package com.cf.xinmanhua.model;

/**
 * A block of recommended comics: its layout type (1 one column, 2 two columns, 3 three columns,
 * 7 a horizontal row), how many comics it shows, its header and the comics.
 */
public class RecommendData {
    public int type;
    public int displayCount;
    public ComicItem header;
    /**
     * The comics of the block.
     */
    public ComicItem[] items;
    /** True when the data came from the cache rather than the server. */
    boolean fromCache;

    /**
     * The only way to set fromCache from outside the package, as the field is package-private.
     */
    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
