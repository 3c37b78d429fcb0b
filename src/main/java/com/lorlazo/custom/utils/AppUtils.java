/*
 * Supplies two hard-coded groups of app identifiers: four in the live group and thirty-one in the
 * express group.
 */
package com.lorlazo.custom.utils;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Builds a new ArrayList on every call, so a caller may add or remove entries without changing
     * what later calls return.
     */
    public static List<String> getLiveAppList() {
        List<String> livetvGroup = new ArrayList<>();
        livetvGroup.add("btvbox");
        livetvGroup.add("btvkids");
        livetvGroup.add("btvekids");
        livetvGroup.add("mobile_btv");
        return livetvGroup;
    }

    /**
     * Entries come back in insertion order with no duplicates; the last six carry a mobile_
     * prefix, as mobile_btv does in the live group.
     */
    public static List<String> getExpressAppList() {
        List<String> expressGroup = new ArrayList<>();
        expressGroup.add("btve");
        expressGroup.add("tve_web");
        expressGroup.add("tve_box");
        expressGroup.add("tve_hot");
        expressGroup.add("tve_duolive");
        expressGroup.add("tve_redplay");
        expressGroup.add("tve_redplayhot");
        expressGroup.add("tve_xtv");
        expressGroup.add("maxtv");
        expressGroup.add("maxtv2");
        expressGroup.add("tve_ttv");
        expressGroup.add("redlite");
        expressGroup.add("mytv");
        expressGroup.add("mytvfun");
        expressGroup.add("redpro");
        expressGroup.add("bluetv");
        expressGroup.add("theone");
        expressGroup.add("uptv");
        expressGroup.add("tve_es");
        expressGroup.add("vtv");
        expressGroup.add("redplaybox");
        expressGroup.add("rpm");
        expressGroup.add("pmbluetv");
        expressGroup.add("pmtvees");
        expressGroup.add("pmmaxtv2");
        expressGroup.add("mobile_duoprime");
        expressGroup.add("mobile_tveweb");
        expressGroup.add("mobile_redplay");
        expressGroup.add("mobile_redplayhot");
        expressGroup.add("mobile_mytv");
        expressGroup.add("mobile_vtv");
        return expressGroup;
    }
}
