/*
 * Validates a string as a non-negative decimal with at most two decimals.
 */
package com.tortavo.framework.util

import java.util.regex.Matcher
import java.util.regex.Pattern

class PatternUitls{
    companion object {
        fun isNumber(str:String):Boolean{
            if(str.isBlank())
           return false
            // "12.", "0" and "0.5" match; "012", "-1" and "1.234" do not.
            val pattern:Pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$")
            val matcher:Matcher = pattern.matcher(str)
            return matcher.matches()

        }
    }
}
