/*
 * Shows the home tab by creating a HomePresenter with this fragment as its view and asking it for
 * home data once the activity exists and again on each pull-to-refresh. The presenter answers
 * through the IHomeView callbacks, and each callback passes one section's data straight to its
 * widget. The refresh spinner is closed by a fixed 1500 ms timer, not by the data arriving. The
 * timer's subscription is kept in a field so that a new pull cancels the one before it, and the
 * view's destruction cancels it too. Load-more is always ended at once with no more data.
 */
package com.misania.renter.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortavo.framework.BaseFragment
import com.tortavo.framework.util.DisposeUtils
import com.misania.renter.R
import com.misania.renter.main.mvp.HomePresenter
import com.misania.renter.main.mvp.IHomeView
import com.misania.renter.model.BannerCell
import com.misania.renter.model.HomeData
import com.misania.renter.model.HomeServiceData
import com.misania.renter.model.RecommendData
import com.misania.renter.model.home.ArticleData
import com.misania.renter.model.house.HouseItem
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_home_tab.*
import java.util.concurrent.TimeUnit

/**
 * 首页安间
 */
class HomeTabFragment : BaseFragment(), IHomeView {

    /**
     * Set in onCreate, so it exists before onActivityCreated and the refresh listener use it.
     */
    private lateinit var presenter: HomePresenter

    /**
     * Timer subscription from the latest pull-to-refresh; it stays null until the first pull.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = HomePresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_home_tab,container,false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        // First load, made after the layout is inflated so the callbacks can reach the synthetic
        // views.
        presenter.getHomeData()
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        refresh_layout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.getHomeData()
                // Cancels a timer still pending from an earlier pull, so two quick pulls leave
                // only one timer running.
                DisposeUtils.dispose(disposable)
                // The spinner closes 1500 ms after the pull whether or not data has come back; the
                // timer runs on computation and is observed on the main thread because
                // finishRefresh touches views.
                disposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { refresh_layout.finishRefresh() }
            }

        })
        refresh_layout.setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // The home page has no paging, so every load-more pull ends immediately and is
                // marked as having no more data.
                refresh_layout.finishLoadmoreWithNoMoreData()
            }
        })
    }

    /**
     * 设置banner
     */
    override fun showBannerView(banner: HomeData) {
        val list = arrayListOf<BannerCell>()
        // A null banner list throws here; the list is copied into a new ArrayList before being
        // handed to the banner.
        list.addAll(banner.banner!!)
        home_banner.setBannerData(list)
    }

    /**
     * 设置推荐房源
     */
    override fun showRecommendView(recommend: List<RecommendData>) {
        recommend_view.setData(recommend)
    }

    /**
     * 设置安间服务
     */
    override fun showServiceView(service: HomeServiceData) {
        service_view.setData(service)
    }

    /**
     * 设置常识组件
     */
    override fun showArticleView(articles: ArticleData) {
        article_view.setData(articles)
    }

    /**
     * 设置亲密好友
     */
    override fun showFamilyView(families: List<HouseItem>) {
        family_view.setData(families)
    }

    /**
     * Intentionally a no-op; loading state is not shown on this page.
     */
    override fun showmLoading() {}

    /**
     * A refresh's timer still pending ends with the view, whose refresh layout it would close.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        DisposeUtils.dispose(disposable)
    }
}
