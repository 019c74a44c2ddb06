/*
 * Groups the per-tab configs with one selected and one normal colour shared by all tabs.
 */
package com.tortavo.framework.model

data class TabsConfig(
    var tbs: List<TabConfig>,
    var selectColor: Int,
    var normalColor: Int
 ) {
}
