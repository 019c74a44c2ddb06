/*
 * Single shared cache over one Room database that holds the user account, search history keys and
 * JSON copies of network responses keyed by URL; get() builds the one instance on its first call.
 * Key and URL reads run inside doAsync and hand their results to callbacks on the UI thread, while
 * inserts and user lookups run on the caller's thread, which allowMainThreadQueries permits.
 */
package com.misania.renter.main

import android.arch.persistence.room.Room
import com.tortavo.framework.App
import com.tortavo.framework.util.ListChecker
import com.tortavo.framework.util.StringChecker
import com.tortavo.framework.util.getSpLong
import com.tortavo.framework.net.SpConst
import com.misania.renter.common.AppDatabase
import com.misania.renter.common.KeyDao
import com.misania.renter.common.NetDao
import com.misania.renter.common.UserDao
import com.misania.renter.common.UserMgr
import com.misania.renter.model.account.AccountData
import com.misania.renter.model.home.NetCache
import com.misania.renter.search.KeyCache
import com.google.gson.Gson
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread

class CacheMgr private constructor() {

    var homeDao: NetDao
    var keyDao: KeyDao

    private var userDao: UserDao

    /**
     * This is declared before init, so it is built before the DAOs are taken from it, because
     * Kotlin runs property initializers and init blocks in declaration order.
     */
    private var db = Room.databaseBuilder(App.get(), AppDatabase::class.java, "YJ_DB").allowMainThreadQueries().build()

    init {
        homeDao = db.homeDao()
        keyDao = db.keyDao()
        userDao = db.userDao()
    }


    fun getUserInfo(): AccountData? {
        return if (UserMgr.get().isLogin()) {
            // The user row is looked up by the id read with getSpLong, and only after UserMgr
            // reports a login.
            userDao.findById(getSpLong(SpConst.SP_USER_ID))
        } else {
            null
        }
    }

    fun insertUserInfo(data: AccountData?) {
        userDao.insertAll(data)
    }

    fun deleteAccount(data: AccountData?) {
        userDao.delete(data)
    }


    fun getKeyCache(func: (list: List<KeyCache>) -> Unit) {
        doAsync {
            var list = keyDao.all

            // keep only the 20 newest keys, drop the rest from the database
            if (list.size > 20) {
                keyDao.deleteAll(list.subList(20, list.size))
                // With 25 keys, rows 20 to 24 are deleted and the first 20 are copied with toList,
                // so the callback gets 20 items.
                list = list.subList(0, 20).toList()
            }
            App.get().runOnUiThread { func(list) }
        }
    }

    fun cacheHistoryKey(keyStr: String) {
        val cache = KeyCache()
        cache.key = keyStr
        keyDao.insertAll(cache)
    }

    fun <T> getByUrl(url: String, clzz: Class<T>, func: (bean: T) -> Unit) {
        doAsync {
            val cache = homeDao.findByUrl(url)
            // If no row matches, the JSON is empty or parsing gives null, the callback is never
            // invoked.
            if (cache != null) {
                val bean = fromJson(cache.cacheJson, clzz)
                if (bean != null) {
                    App.get().runOnUiThread { func(bean) }
                }
            }
        }
    }

    fun <T> cacheByUrl(url: String, t: T?) {
        // Null values and empty JSON are not stored, so any earlier cache row for this URL stays
        // as it was.
        if (t == null || StringChecker.isEmpty(toJson(t))) {
            return
        }
        val cache = NetCache()

        cache.cacheJson = toJson(t)
        cache.url = url
        homeDao.insertAll(cache)
    }

    fun <T> toJson(t: T?): String {
        return Gson().toJson(t)
    }

    fun <T> listToJson(list: List<T>): String {
        if (ListChecker.isNullOrEmpty(list)) {
            // An empty list gives an empty string here, whereas toJson would give an empty JSON
            // array.
            return ""
        }
        return Gson().toJson(list)
    }

    fun <T> fromJson(json: String?, clzz: Class<T>): T? {
        if (StringChecker.isEmpty(json)) {
            return null
        }
        return Gson().fromJson(json, clzz)
    }

    fun clearKey() {
        doAsync {
            val list = keyDao.all
            list.forEach {
                keyDao.delete(it)
            }
        }
    }

    companion object {

        private var cacheMgr: CacheMgr? = null

        fun get(): CacheMgr {
            if (cacheMgr == null) {
                cacheMgr = CacheMgr()
            }
            return cacheMgr!!
        }

    }
}
