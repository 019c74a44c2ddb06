/*
 * Runs a search-suggestion screen. Each key typed into the search view reaches getKey, which
 * cancels the previous request, queries AJService.getHouseKey and shows the result list in
 * HouseComKeyFragment. That fragment sits in the same container as HouseHotKeyFragment, which is
 * always added. An empty key removes the suggestion fragment instead, and submitting a search
 * opens HouseSearchResultActivity. The key and lastCall fields are shared between typing events
 * and network callbacks.
 */
package com.misania.renter.search

import android.content.Context
import android.os.Bundle
import android.view.View
import com.tortavo.framework.BaseActivity
import com.tortavo.framework.net.NetManager
import com.tortavo.framework.util.StringChecker
import com.misania.renter.R
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.house.HouseKeyData
import kotlinx.android.synthetic.main.activity_house_associate.*
import org.jetbrains.anko.startActivity
import retrofit2.Call

class HouseAssociateActivity : BaseActivity() {

    var hotKeyFm: HouseHotKeyFragment? = null
    var commKeyFm: HouseComKeyFragment? = null

    /**
     * Only the newest request is kept here, so cancelLastTask can stop it when the key changes.
     */
    var lastCall: Call<HouseKeyData>? = null

    /**
     * The latest key typed; callbacks read it to tell whether the user has since cleared the box.
     */
    var key = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_associate)
        initFragment()
        initSearchView()
    }

    private fun initFragment() {
        hotKeyFm = HouseHotKeyFragment()
        supportFragmentManager.beginTransaction().add(
            R.id.fragment_container, hotKeyFm!!
        ).commitAllowingStateLoss()
        // Created now but added to the container only once the first suggestion response arrives.
        commKeyFm = HouseComKeyFragment()
    }

    private fun initSearchView() {
        search_view.filter {
            getKey(it)
        }
        search_view.search {
            HouseSearchResultActivity.openSearch(this, it)
        }
    }

    private fun getKey(mKey: String) {
        this.key = mKey
        // Cancelling first stops the request made for the previous key, so only the newest key's
        // request stays in flight.
        cancelLastTask()
        if (StringChecker.isEmpty(mKey)) {
            if (commKeyFm!!.isAdded) {
                supportFragmentManager.beginTransaction().remove(commKeyFm!!)
                    .commitAllowingStateLoss()
            }
        } else {
            loading_view.visibility = View.VISIBLE
            val service = NetManager.getInstance().create(AJService::class.java)

            lastCall = service.getHouseKey(mapOf("key" to mKey))
            lastCall?.proxyNet({
                loading_view.visibility = View.GONE
                // Checks this.key rather than mKey, since the box may have been emptied while the
                // request ran.
                if (commKeyFm!!.isAdded && StringChecker.isEmpty(this.key)) {
                    supportFragmentManager.beginTransaction().remove(commKeyFm!!)
                        .commitAllowingStateLoss()
                }
            }) {
                loading_view.visibility = View.GONE

                val fragment = commKeyFm!!
                if (fragment.isAdded) {
                    fragment.update(it.data)
                } else {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_container, commKeyFm!!)
                        .commitAllowingStateLoss()
                    fragment.update(it.data)
                }
            }
        }
    }

    private fun cancelLastTask() {
        if (lastCall != null && !lastCall!!.isCanceled)
            lastCall?.cancel()
    }

    companion object {
        fun open(ctx: Context) {
            ctx.startActivity<HouseAssociateActivity>()
        }
    }
}
