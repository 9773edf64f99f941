package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;

/**
 * The content a play rule plays: its id and kind.
 */
public class Asset implements Serializable {

    /**
     * The kinds of asset, with the type text the store uses for each.
     */
    public enum AssetType {
        RBTSTATION("RBTSTATION"), SONG("SONG");

        private final String typeString;

        AssetType(String typeString) {
            this.typeString = typeString;
        }

        public String getTypeString() {
            return typeString;
        }
    }

    private final AssetType type;
    private int id;

    public Asset(AssetType type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }
}
