/*
 * Keeps, in static fields shared by the whole process, the home pager's position of each tab, so
 * any screen can turn a position back into a tab name. The home screen writes the positions as it
 * builds its tabs, and readers see whatever was last written.
 */
package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.helpers.AppConfigConstants;

/**
 * The home pager's position of each tab, set by the home screen when it builds the tabs. A tab
 * that is not shown keeps -1.
 */
public class TabIndex {

    /**
     * The music tab starts at position 0; every other tab starts at -1 until its setter is called.
     */
    private static int homeTab = 0;
    private static int profileTuneTab = -1;
    public static int nameTuneTab = -1;
    private static int shuffleTab = -1;
    private static int azanTab = -1;
    private static int myRbtTab = -1;
    private static int catalogueTab = -1;

    public static int getHomeTab() {
        return homeTab;
    }

    public static void setHomeTab(int index) {
        homeTab = index;
    }

    public static void setProfileTuneTab(int index) {
        profileTuneTab = index;
    }

    public static void setNameTuneTab(int index) {
        nameTuneTab = index;
    }

    public static void setShuffleTab(int index) {
        shuffleTab = index;
    }

    public static int getAzanTab() {
        return azanTab;
    }

    public static void setAzanTab(int index) {
        azanTab = index;
    }

    public static int getMyRbtTab() {
        return myRbtTab;
    }

    public static void setMyRbtTab(int index) {
        myRbtTab = index;
    }

    public static int getCatalogueTab() {
        return catalogueTab;
    }

    public static void setCatalogueTab(int index) {
        catalogueTab = index;
    }

    /**
     * The AppConfigConstants.MainTabs name of the tab at the position, or "" for the catalogue or
     * no tab.
     */
    public static String getTabName(int index) {
        // The checks run in a fixed order and the first match wins, so if two tabs share a
        // position the earlier branch names it. For example, with homeTab 0 and myRbtTab 3,
        // getTabName(3) returns "MyRBT" unless an earlier tab was also set to 3.
        if (index == homeTab) {
            return AppConfigConstants.MainTabs.Music.name();
        } else if (index == profileTuneTab) {
            return AppConfigConstants.MainTabs.Profile.name();
        } else if (index == nameTuneTab) {
            return AppConfigConstants.MainTabs.Name.name();
        } else if (index == shuffleTab) {
            return AppConfigConstants.MainTabs.Shuffle.name();
        } else if (index == azanTab) {
            return AppConfigConstants.MainTabs.Azan.name();
        } else if (index == myRbtTab) {
            return AppConfigConstants.MainTabs.MyRBT.name();
        }
        // No branch compares against catalogueTab, so the catalogue's position, like any unused
        // one, falls through to the empty string.
        return "";
    }
}
