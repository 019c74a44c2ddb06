/*
 * J45-J48, repairs: the list from the Mine tab; filing one for the lived-in contract with a photo
 * picked in the gallery (compressed and uploaded), refused without a description or a contract;
 * a pending one's steps and its cancelling; rating the finished seed repair.
 */
package com.misania.renter.account

import android.support.v7.widget.RecyclerView
import com.misania.renter.AppTest
import com.misania.renter.common.AJService
import com.misania.renter.model.params.ContractParam
import com.misania.renter.model.params.RepairParams
import com.tortavo.framework.net.NetManager
import kotlinx.android.synthetic.main.activity_comment.et_content as comment_text
import kotlinx.android.synthetic.main.activity_comment.rate_desc as comment_desc
import kotlinx.android.synthetic.main.activity_comment.rating_view as comment_stars
import kotlinx.android.synthetic.main.activity_common_list.list
import kotlinx.android.synthetic.main.activity_create_repair_layout.et_content
import kotlinx.android.synthetic.main.activity_create_repair_layout.repair_pics_view
import kotlinx.android.synthetic.main.activity_create_repair_layout.tv_location
import kotlinx.android.synthetic.main.activity_repair_detail.rating_view
import kotlinx.android.synthetic.main.activity_repair_detail.repair_pics_view as detail_pics
import kotlinx.android.synthetic.main.activity_repair_detail.step_view
import kotlinx.android.synthetic.main.activity_repair_layout.repair_list
import kotlinx.android.synthetic.main.gird_pic_layout.view.*
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.net.URL

class RepairTest : AppTest() {

    /**
     * prepare runs after login and before the repair list opens, so anything it sends to the
     * backend is already there when the list first loads. The mobile defaults to the seed renter.
     */
    private fun openRepairs(mobile: String = SEED_MOBILE, prepare: () -> Unit = {}): RepairActivity {
        val main = startApp()
        login(mobile)
        prepare()
        click(main, "我的")
        click(main, "我要报修")
        return follow(main, RepairActivity::class.java)
    }

    /**
     * The row's item view at adapter position pos. The !! fails the test when that position has no
     * bound view holder, for example when it is not laid out yet.
     */
    private fun row(list: RecyclerView, pos: Int) = list.findViewHolderForAdapterPosition(pos)!!.itemView

    /**
     * Waits until the latest toast is exactly text; an earlier toast with other text does not
     * satisfy it.
     */
    private fun toast(text: String) = waitFor("the toast $text") { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun theListShowsTheSeedRepairAndOpensIt() {
        val repairs = openRepairs()
        waitFor("the seed repair") { texts(repairs).containsAll(listOf("卫生间水龙头漏水", "待评价")) }
        row(repairs.repair_list, 0).performClick()
        val detail = follow(repairs, RepairDetailActivity::class.java)
        waitFor("the detail") { texts(detail).contains("卫生间水龙头漏水") }
    }

    @Test
    fun aRepairIsFiledWithAnUploadedPhoto() {
        val repairs = openRepairs()
        click(repairs, "我要报修")
        val select = follow(repairs, SelectHouseActivity::class.java)
        // The seed renter has exactly one contract to pick, so the wait is for an item count of 1,
        // not for any rows.
        waitFor("the contract") { select.list.adapter?.itemCount == 1 }
        row(select.list, 0).performClick()
        val create = follow(select, CreateRepairActivity::class.java)
        assertTrue(create.tv_location.text.contains("0801"))

        // An empty description is refused before any photo is added.
        click(create, "提交")
        toast("请输入问题描述")

        create.et_content.setText("空调不制冷")
        // The first cell of the picture grid opens the picker that pickPhoto then drives.
        row(create.repair_pics_view.pics_view, 0).performClick()
        pickPhoto(create)
        waitFor("the photo in the grid") { create.repair_pics_view.getImageList().size == 1 }

        click(create, "提交")
        waitFor("the success dialog") { texts(dialog().window!!.decorView).contains("报修成功") }
        // After submitting, the grid's single image entry is a URL, and fetching it must give back
        // the PNG bytes that were picked.
        val url = create.repair_pics_view.getImageList().single()
        assertArrayEquals(PNG, URL(url).readBytes())
        click(dialog().window!!.decorView, "好的")
        // "好的" closes both the create screen and the house picker, so the list is shown again.
        assertTrue(create.isFinishing && select.isFinishing)

        comeBack(repairs)
        waitFor("the new repair") { texts(repairs).containsAll(listOf("空调不制冷", "待处理")) }
        row(repairs.repair_list, 0).performClick()
        val detail = follow(repairs, RepairDetailActivity::class.java)
        // The new repair is row 0, and its detail lists exactly the uploaded URL as its photo.
        waitFor("its photo") { detail.detail_pics.getImageList() == listOf(url) }
    }

    @Test
    fun onlyARenterMayFileARepair() {
        // 13900000001 is refused with the "only renters" toast when filing.
        val repairs = openRepairs("13900000001")
        click(repairs, "我要报修")
        toast("只有租客才可以报修哦~")
    }

    @Test
    fun aPendingRepairShowsItsStepsAndIsCancelled() {
        val repairs = openRepairs {
            // Uses the app's AJService directly. The first contract's code is used to submit a
            // repair with no pictures, and code 0 is required, so the list then holds a pending
            // repair.
            val service = NetManager.getInstance().create(AJService::class.java)
            val contract = service.getContractList(ContractParam()).execute().body()!!.data[0].contract_code!!
            assertEquals(0, service.submitRepair(RepairParams(contract, "门锁松动", null)).execute().body()!!.code)
        }
        waitFor("the pending repair") { texts(repairs).contains("门锁松动") }
        row(repairs.repair_list, 0).performClick()
        val detail = follow(repairs, RepairDetailActivity::class.java)
        // The step view must show exactly these four steps, in this order.
        waitFor("the steps") { texts(detail.step_view) == listOf("待维修", "维修处理中", "待评价", "已评价") }

        click(detail, "取消")
        click(dialog().window!!.decorView, "确定")
        // Cancelling needs the confirm dialog. After the toast the detail finishes, and row 0 of
        // the list, reloaded on coming back, reads "已取消".
        toast("取消成功")
        assertTrue(detail.isFinishing)
        comeBack(repairs)
        waitFor("the cancelled repair") { texts(row(repairs.repair_list, 0)).contains("已取消") }
    }

    @Test
    fun theFinishedRepairIsRated() {
        val repairs = openRepairs()
        waitFor("the seed repair") { texts(repairs).contains("待评价") }
        row(repairs.repair_list, 0).performClick()
        val detail = follow(repairs, RepairDetailActivity::class.java)
        waitFor("the rate button") { texts(detail).contains("去评价") }
        click(detail, "去评价")
        val comment = follow(detail, CommentActivity::class.java)

        click(comment, "提交评价")
        // Submitting with no stars is refused with the "rate first" toast.
        toast("请先评分")
        // Child 3 is the fourth star; later the saved rating is checked as 4 and the description
        // as "比较满意，仍可修改".
        comment.comment_stars.getChildAt(3).performClick()
        assertEquals("比较满意，仍可修改", comment.comment_desc.text.toString())
        comment.comment_text.setText("师傅很准时")
        click(comment, "提交评价")
        // A sent rating closes both the comment screen and the repair detail.
        waitFor("the rating sent") { comment.isFinishing && detail.isFinishing }

        comeBack(repairs)
        waitFor("the rated repair") { texts(repairs).contains("已评价") }
        row(repairs.repair_list, 0).performClick()
        val rated = follow(repairs, RepairDetailActivity::class.java)
        waitFor("the rating") { rated.rating_view.rating == 4f && texts(rated).contains("比较满意，仍可修改") }
        // Reads the repair list from the backend; the first repair's evaluate_desc must hold the
        // comment typed above.
        val held = NetManager.getInstance().create(AJService::class.java).getRepairList().execute().body()!!.data[0]
        assertEquals("师傅很准时", held.evaluate_desc)
    }
}
