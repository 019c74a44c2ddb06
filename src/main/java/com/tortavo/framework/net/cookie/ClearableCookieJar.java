package com.tortavo.framework.net.cookie;

import okhttp3.CookieJar;

/**
 * A cookie jar whose contents can be cleared.
 */
public interface ClearableCookieJar extends CookieJar {
  /** Clears current cookies. */
  void clear();

  /** Clears only session cookies. */
  void clearSession();
}
