/*
 * Binds each article cell to the article row: its image, title and description. Tapping the row
 * opens the article's page in a web screen.
 */
package com.misania.renter.main.adapter

import com.tortavo.framework.WebActivity
import com.tortavo.framework.util.ViewUtils
import com.tortavo.framework.util.displayImg
import com.misania.renter.R
import com.misania.renter.model.home.ArticleCell
import kotlinx.android.synthetic.main.home_item_article_view.view.*

class ArticleAdapter : BasicAdapter<ArticleCell>(R.layout.home_item_article_view) {

    override fun bindItemView(pos: Int, holder: BaseHolder<ArticleCell>?, t: ArticleCell) {
        holder!!.apply {
            with(itemView) {
                displayImg(iv_house, t.pic) //imageview 控件
                tv_title.text = t.title  //文章标题
                tv_desc.text = t.desc  //文章描述
                setOnClickListener {
                    // This listener is set after bindData, so it replaces any item click listener
                    // the adapter has. t.article must be non-null when the row is tapped.
                    WebActivity.openWebActivity(ViewUtils.getActivity(it), t.article!!) //打开文章详情
                }
            }
        }
    }
}
