package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The "nametunes" part of the app config: the artist name shown for name tunes, by language.
 */
public class NametuneDTO implements Serializable {

    private HashMap<String, String> artistNames;

    public HashMap<String, String> getArtistNames() {
        return artistNames;
    }
}
