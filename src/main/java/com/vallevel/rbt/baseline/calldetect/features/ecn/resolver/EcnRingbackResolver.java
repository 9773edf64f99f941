package com.vallevel.rbt.baseline.calldetect.features.ecn.resolver;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * The tunes of recent end-of-call lookups, kept by content id so the widget can be shown without
 * a network call.
 */
public class EcnRingbackResolver {

    private static final Map<String, RingbackDTO> ringbacks = new HashMap<>();

    public static synchronized void remember(RingbackDTO ringback) {
        if (ringback != null && ringback.getID() != null) {
            ringbacks.put(ringback.getID(), ringback);
        }
    }

    /**
     * The tune looked up under the id, or null when none was.
     */
    public static synchronized RingbackDTO resolve(String contentId) {
        return ringbacks.get(contentId);
    }
}
