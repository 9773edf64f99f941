/*
 * Builders that assemble Android Bundles of link parameters and send them through an ep client.
 * Three parameter types, a_3, c and d, are each built by a nested builder that puts string, int or
 * Uri values under fixed short keys and then wraps that same Bundle in an immutable-looking
 * holder. b_2 keeps a top-level Bundle, holding "apiKey" and optionally "domainUriPrefix", and a
 * nested "parameters" Bundle that each added holder is merged into. Build the holders first, add
 * them to b_2, then call b_2.a(), which checks for the API key before passing the top-level Bundle
 * to the client.
 */
package com.google.firebase.a;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.d.j.ep;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

public final class a_2 {
  public static final class a_3 {
    final Bundle a;

    private a_3(Bundle bundle) {
      this.a = bundle;
    }

    /**
     * The holder returned by a() keeps this builder's own Bundle, not a copy, so setters called
     * after a() still change the built a_3.
     */
    public static final class a_4 {
      private final Bundle a;

      public a_4() {
        // Fails fast, because the package name stored under "apn" can only be read from an
        // initialized FirebaseApp.
        if (FirebaseApp.getInstance() == null) {
          throw new IllegalStateException("FirebaseApp not initialized.");
        }
        this.a = new Bundle();
        a.putString("apn", FirebaseApp.getInstance().getApplicationContext().getPackageName());
      }

      public final a_3 a() {
        return new a_3(a);
      }

      public final a_4 a(Uri uri) {
        a.putParcelable("afl", uri);
        return this;
      }

      public final a_4 a(int value) {
        a.putInt("amv", value);
        return this;
      }
    }
  }

  public static final class b_2 {
    private final ep a;
    private final Bundle b;
    private final Bundle c;

    public b_2(ep client) {
      this.a = client;
      this.b = new Bundle();
      // With no FirebaseApp the key is simply left unset, so the failure is deferred to b() when
      // a() is called.
      if (FirebaseApp.getInstance() != null) {
        b.putString("apiKey", FirebaseApp.getInstance().getOptions().getApiKey());
      }
      this.c = new Bundle();
      // c is put under "parameters" here, before any content, and the a(...) overloads below fill
      // it afterwards.
      b.putBundle("parameters", c);
    }

    private final void b() {
      // getString returns null when the key was never put, which is the case whenever the
      // constructor found no FirebaseApp.
      if (b.getString("apiKey") == null) {
        throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
      }
    }

    public final Task<com.google.firebase.a.c> a() {
      b();
      return a.a(b);
    }

    public final b_2 a(a_3 params) {
      // putAll overwrites keys already present, so adding a second a_3 replaces the first one's
      // values rather than combining them.
      c.putAll(params.a);
      return this;
    }

    @Deprecated
    public final b_2 a(@NonNull String uriPrefix) {
      b.putString("domainUriPrefix", "https://".concat(String.valueOf(uriPrefix)));
      return this;
    }

    public final b_2 a(c params) {
      c.putAll(params.a);
      return this;
    }

    public final b_2 a(@NonNull Uri uri) {
      c.putParcelable("link", uri);
      return this;
    }

    public final b_2 a(d params) {
      c.putAll(params.a);
      return this;
    }
  }

  public static final class c {
    final Bundle a;

    private c(Bundle bundle) {
      this.a = bundle;
    }

    public static final class a_3 {
      private final Bundle a;

      public a_3(@NonNull String value) {
        this.a = new Bundle();
        a.putString("ibi", value);
      }

      public final a_3 a(String value) {
        a.putString("isi", value);
        return this;
      }

      public final c a() {
        return new c(a);
      }

      public final a_3 b(String value) {
        a.putString("imv", value);
        return this;
      }
    }
  }

  public static final class d {
    final Bundle a;

    private d(Bundle bundle) {
      this.a = bundle;
    }

    public static final class a_3 {
      private final Bundle a = new Bundle();

      public final d a() {
        return new d(a);
      }

      public final a_3 b(String value) {
        a.putString("sd", value);
        return this;
      }

      public final a_3 a(Uri uri) {
        a.putParcelable("si", uri);
        return this;
      }

      public final a_3 a(String value) {
        a.putString("st", value);
        return this;
      }
    }
  }
}
