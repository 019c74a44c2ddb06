/*
 * Opens the search results screen for a keyword and an integer type. The companion entry points
 * first record the keyword in the history cache, then start this activity with both values as
 * extras. onCreate forwards them under the same keys to a HouseTabFragment placed in
 * fragment_container, which then does the actual listing.
 */
package com.misania.renter.search

import android.content.Context
import android.os.Bundle

import com.tortavo.framework.BaseActivity
import com.tortavo.framework.util.StringChecker
import com.misania.renter.R
import com.misania.renter.main.CacheMgr
import com.misania.renter.main.HouseTabFragment

import org.jetbrains.anko.startActivity

class HouseSearchResultActivity : BaseActivity() {

    companion object {
        fun openSearch(ctx: Context, keywords: String?, type: Int?) {
            saveHistoryKeyword(keywords)
            ctx.startActivity<HouseSearchResultActivity>("common_key" to keywords, "common_key_2" to type)
        }

        /**
         * Same as the overload above, but with the type always set to 0.
         */
        fun openSearch(ctx: Context, keywords: String?) {
            saveHistoryKeyword(keywords)
            ctx.startActivity<HouseSearchResultActivity>("common_key" to keywords, "common_key_2" to 0)
        }

        private fun saveHistoryKeyword(keywords: String?) {
            // Null or empty keywords are not recorded in the history, but the screen still opens.
            if (!StringChecker.isEmpty(keywords)) {
                CacheMgr.get().cacheHistoryKey(keywords!!)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_fragmet_container)

        val keywords = intent.getStringExtra("common_key")
        // If the extra is missing, the type reads as 0, the same value the single-keyword entry
        // point passes.
        val type = intent.getIntExtra("common_key_2", 0)

        val tabFragment = HouseTabFragment()
        val data = Bundle().apply { putString("common_key", keywords); putInt("common_key_2", type) }
        tabFragment.arguments = data
        // commitAllowingStateLoss lets the add proceed even after the activity's state has been
        // saved, rather than throwing.
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, tabFragment).commitAllowingStateLoss()

    }
}
