/*
 * Maps repair state codes 1 to 4 to display labels, and returns a fallback label for any other
 * code.
 */
package com.misania.renter.common

object Const {

    val repairState = mapOf(Pair(1,"待处理"),Pair(2,"处理中"),Pair(3,"待评价"),Pair(4,"已评价"))


    fun getRepairDesc(state : Int):String?{
        if(repairState.keys.contains(state)){
            return repairState.get(state)
        }else{
            return "已取消"
        }
    }
}
