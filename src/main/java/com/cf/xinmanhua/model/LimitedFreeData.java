/*
 * Only a holder for the nested Item type; the outer class has no fields.
 */
package com.cf.xinmanhua.model;

/**
 * The limited-free works.
 */
public class LimitedFreeData {

    /** One limited-free work; status 0 is ongoing, anything else finished. */
    public static class Item {
        public int workId;
        public String name;
        public int status;
        public String chapterTitle;
        public String coverUrl;
        public String updateFlagUrl;
        public String flagUrl;
    }
}
