/*
 * Stand-in for the dynamic-links API client, which no registry serves (firebase-dynamic-links).
 * There is no link-shortening server here, so the answer is the long link built from the request
 * bundle: the domain prefix, then the link and every other parameter as query parameters.
 */
package com.google.android.gms.d.j;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.a.c;

public class ep {

    public Task<c> a(Bundle request) {
        Bundle parameters = request.getBundle("parameters");
        String prefix = request.getString("domainUriPrefix");
        if (prefix == null || parameters == null || parameters.get("link") == null) {
            return Tasks.forException(new IllegalArgumentException("Missing domain prefix or link."));
        }
        Uri.Builder builder = Uri.parse(prefix).buildUpon();
        for (String key : parameters.keySet()) {
            builder.appendQueryParameter(key, String.valueOf(parameters.get(key)));
        }
        return Tasks.forResult(new c(builder.build()));
    }
}
