/*
 * Shows a home-page article section: a title, a slogan, and an article list that never scrolls
 * vertically by itself. Construction only inflates the layout. setData fills the texts and then
 * attaches a fresh layout manager and adapter to the list on every call.
 */
package com.misania.renter.main.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.misania.renter.R
import com.misania.renter.main.adapter.ArticleAdapter
import com.misania.renter.model.home.ArticleData

class HomeArticleView : LinearLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context?) {

        LayoutInflater.from(context).inflate(R.layout.home_article_view, this)
    }

    fun setData(data: ArticleData) {
        findViewById<TextView>(R.id.anjian_title).text = data.main_title
        findViewById<TextView>(R.id.anjian_slogan).text = data.subhead


        // Nested scrolling is turned off and the layout manager reports that it cannot scroll
        // vertically, so the list never scrolls vertically on its own.
        findViewById<RecyclerView>(R.id.article_list).apply {
            isNestedScrollingEnabled = false
            layoutManager = object : LinearLayoutManager(this@HomeArticleView.context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // Each call creates a new adapter, replacing the one from any earlier call.
            val articleAdapter = ArticleAdapter()
            adapter = articleAdapter
            articleAdapter.setData(data.list)
        }
    }
}
