package com.tortavo.framework.net.cookie.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * A cookie persistor.
 * cookie持久化接口
 */
public interface CookiePersistor {
  /** Saves all the given {@code cookies}. */
  void saveAll(Collection<Cookie> cookies);
  /** Removes the cookies passed in. */
  void removeAll(Collection<Cookie> cookies);
  /** Loads all the persisted cookies. */
  List<Cookie> loadAll();
  /** Removes all cookies. */
  void clear();
}
