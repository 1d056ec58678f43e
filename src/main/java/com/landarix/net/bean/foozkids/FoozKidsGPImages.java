/*
 * Holds three private strings, big, med and small, each with a getter and setter; all start null,
 * and the setters store any value unchecked.
 */
package com.landarix.net.bean.foozkids;

public class FoozKidsGPImages {
    private String big;
    private String med;
    private String small;

    public String getBig() {
        return big;
    }

    public void setBig(String newbig) {
        this.big = newbig;
    }

    public String getMed() {
        return med;
    }

    public void setMed(String newmed) {
        this.med = newmed;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String newsmall) {
        this.small = newsmall;
    }
}
