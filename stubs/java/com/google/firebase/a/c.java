/*
 * Stand-in for the dynamic-links result class, which no registry serves (firebase-dynamic-links):
 * the link that the client built from the request.
 */
package com.google.firebase.a;

import android.net.Uri;

public class c {
    private final Uri shortLink;

    public c(Uri shortLink) {
        this.shortLink = shortLink;
    }

    public Uri getShortLink() {
        return shortLink;
    }
}
