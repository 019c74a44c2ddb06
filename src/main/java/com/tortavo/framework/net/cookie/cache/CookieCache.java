package com.tortavo.framework.net.cookie.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * A cache for cookies.
 */
public interface CookieCache extends Iterable<Cookie> {
  /** Adds all the given {@code cookies}. */
  void addAll(Collection<Cookie> cookies);
  /** Clears cookies from the cache. */
  void clear();
}
