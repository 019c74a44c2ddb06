/*
 * Top-level shortcuts that forward to StringChecker, ResourceUtils and the default SPUtils
 * instance, so callers need no object or getInstance() prefix. Every getter and saver uses the
 * same default store, so a value written by saveSpInt under a key is read back by getSpInt under
 * that key. The key-receiver extensions near the end call back into the plain getSpBoolean and
 * saveSpBoolean.
 */
package com.tortavo.framework.util

import android.graphics.drawable.Drawable

fun isHttpUrl(url:String):Boolean{
   return StringChecker.isHttpUrl(url)
}
fun isEmpty(url:String):Boolean{
    return StringChecker.isEmpty(url)
}
/**
 * True for null or for a collection with no elements; a list holding a single null still counts as
 * non-empty.
 */
fun <T> checkNull(collection: Collection<T>?):Boolean{
    return collection==null || collection.isEmpty()
}
fun getSafeDouble(doubleStr:String):Double?{
    return StringChecker.getSafeDouble(doubleStr)
}

fun getResString(id:Int) = ResourceUtils.getString(id)
fun getResColor(id: Int):Int{
    return ResourceUtils.getColor(id)
}
fun getResDrawable(id: Int): Drawable?{
    return ResourceUtils.getDrawable(id)
}

/**
 * The one-argument getters pass no default, so a missing key yields whatever SPUtils falls back
 * to.
 */
fun getSpString(key:String):String{
    return SPUtils.getInstance().getString(key)
}
fun getSpString(key:String,defaultVal:String):String{
    return SPUtils.getInstance().getString(key,defaultVal)
}
fun getSpInt(key:String):Int{
    return SPUtils.getInstance().getInt(key)
}
fun getSpInt(key:String,defaultVal:Int):Int{
    return SPUtils.getInstance().getInt(key,defaultVal)
}
fun getSpFloat(key:String):Float{
    return SPUtils.getInstance().getFloat(key)
}
fun getSpFloat(key:String,defaultVal: Float):Float{
    return SPUtils.getInstance().getFloat(key,defaultVal)
}
fun getSpBoolean(key:String):Boolean{
    return SPUtils.getInstance().getBoolean(key)
}
fun getSpBoolean(key:String,defaultVal: Boolean):Boolean{
    return SPUtils.getInstance().getBoolean(key,defaultVal)
}
fun getSpLong(key:String):Long{
    return SPUtils.getInstance().getLong(key)
}
fun getSpLong(key:String,defaultVal: Long):Long{
    return SPUtils.getInstance().getLong(key,defaultVal)
}


fun saveSpString(key:String,value:String){
    SPUtils.getInstance().put(key,value)
}
fun saveSpInt(key:String,value:Int){
    SPUtils.getInstance().put(key,value)
}
fun saveSpFloat(key:String,value:Float){
    SPUtils.getInstance().put(key,value)
}
fun saveSpBoolean(key:String,value:Boolean){
    SPUtils.getInstance().put(key,value)
}
fun saveSpLong(key:String,value:Long){
    SPUtils.getInstance().put(key,value)
}
/**
 * Extension forms with the key as receiver, for callers that write "key".getSpBoolean().
 */
@JvmName("getSpBooleanOf")
fun String.getSpBoolean(): Boolean = getSpBoolean(this)
/**
 * The JVM name differs because this extension and saveSpBoolean(key, value) would otherwise both
 * compile to the signature (String, boolean).
 */
@JvmName("saveSpBooleanOf")
fun String.saveSpBoolean(value: Boolean) = saveSpBoolean(this, value)
fun removeSp(key:String){
    SPUtils.getInstance().remove(key)
}
