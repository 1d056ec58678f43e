/*
 * Holds iso2, iso3 and name as private strings reachable only through their getters and setters;
 * all three are null until set.
 */
package com.landarix.net.bean.foozkids;

public class FoozKidsGPCountry {
    private String iso2;
    private String iso3;
    private String name;

    public String getIso2() {
        return iso2;
    }

    public void setIso2(String newiso2) {
        this.iso2 = newiso2;
    }

    public String getIso3() {
        return iso3;
    }

    public void setIso3(String newiso3) {
        this.iso3 = newiso3;
    }

    public String getName() {
        return name;
    }

    public void setName(String newname) {
        this.name = newname;
    }
}
