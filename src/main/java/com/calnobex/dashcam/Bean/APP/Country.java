/*
 * Plain serializable value held in three public, mutable strings.
 */
package com.calnobex.dashcam.Bean.APP;

import java.io.Serializable;

/**
 * A country and its dialling code, as the country picker returns it.
 */
public class Country implements Serializable {
    public String code; //dialling code, e.g. "+44"
    public String shortName; //ISO country code, e.g. "GB"
    public String name; //name in the phone's language

    /**
     * All three arguments are Strings, so the compiler cannot catch a swapped code, shortName or
     * name.
     */
    public Country(String code, String shortName, String name) {
        this.code = code;
        this.shortName = shortName;
        this.name = name;
    }
}
