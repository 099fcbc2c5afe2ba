package com.google.android.gms.common.api;

/** Stand-in for Google's OAuth scope: a scope URI, equal when the URIs are equal. */
public final class Scope {
    /**
     * Google's Scope exposes the URI only through getScopeUri.
     */
    public final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && uri.equals(((Scope) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri;
    }
}
