package com.vallevel.rbt.baseline.Database.catalog.dto.userhistorydtos;

import java.io.Serializable;

/**
 * The "friends&family" part of the app config.
 */
public class FriendsAndFamilyConfigDTO implements Serializable {

    private Child child;

    public Child getChild() {
        return child;
    }

    /**
     * What a gifted (child) user is shown: the gift title and how often the gift dialog may
     * appear.
     */
    public static class Child implements Serializable {
        private String giftTitle;
        private int displayLimit;

        public String getGiftTitle() {
            return giftTitle;
        }

        public int getDisplayLimit() {
            return displayLimit;
        }
    }
}
