/*
 * Holds house search filters and turns them into a string map for request parameters.
 */
package com.misania.renter.model.params

class HouseFilterParams{
  var sortType:Int=0
  var type:Int=0
  var keywords :String=""
  var page:Int=1
  var query_paramers:String=""

  /**
   * The map is rebuilt on each access with all five keys, and numbers become decimal strings. For
   * example, page 2 and sortType 1 give "page" to "2" and "sortType" to "1".
   */
  val mapParams:Map<String,String> get() {
    return mapOf(Pair("keywords",keywords),Pair("page",page.toString()),Pair("sortType",sortType.toString()),Pair("type",type.toString()),Pair("query_paramers",query_paramers))
  }
}
