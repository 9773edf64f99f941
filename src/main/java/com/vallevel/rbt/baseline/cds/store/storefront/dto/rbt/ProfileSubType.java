package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;

/**
 * The sub types of ringback content.
 */
public class ProfileSubType implements Serializable {

    /**
     * The sub types as the store names them.
     */
    public enum SubType {
        RINGBACK_MUSICTUNE, RINGBACK_PROFILE, RINGBACK_NAMETUNE, RINGBACK_AZAN;

        /**
         * The sub type with this name in any case, or null for none.
         */
        public static SubType fromString(String name) {
            for (SubType subType : values()) {
                if (subType.name().equalsIgnoreCase(name)) {
                    return subType;
                }
            }
            return null;
        }
    }
}
