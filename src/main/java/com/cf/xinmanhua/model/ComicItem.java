/*
 * Display data for one comic cell of a recommendation block, with public fields and no behaviour.
 */
package com.cf.xinmanhua.model;

/**
 * A comic as a recommendation shows it; status 1 is finished. The tags are image URLs.
 */
public class ComicItem {
    public int workId;
    public String coverUrl;
    public String title;
    public String updateInfo;
    public int status;
    public String leftTag;
    public String rightTag;
}
