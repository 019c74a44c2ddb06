/*
 * Declares the Retrofit endpoints of a rental client and a few helpers that run those requests.
 * The endpoints cover accounts, bills, viewings, repairs, contracts, houses, coupons, payments,
 * electricity, locks, the wallet and app updates. getAJService asks NetManager for an
 * implementation, and each method hands back an unstarted Call. A caller passes that Call to one
 * proxyNet variant, which enqueues it and routes the outcome chosen by CallbackWrapper to its
 * lambdas. proxyNetWithCache also reads CacheMgr under the full request URL before going to the
 * network, and stores each successful reply under that same key.
 */
package com.misania.renter.common

import com.tortavo.framework.model.BaseModel
import com.tortavo.framework.model.NetStatus
import com.tortavo.framework.net.CallbackWrapper
import com.tortavo.framework.net.NetManager
import com.misania.renter.main.CacheMgr
import com.misania.renter.model.HomeBanner
import com.misania.renter.model.HomeRecommend
import com.misania.renter.model.HomeService
import com.misania.renter.model.account.AccountModel
import com.misania.renter.model.account.AccountSumm
import com.misania.renter.model.account.BalanceDetailList
import com.misania.renter.model.account.BalanceInfo
import com.misania.renter.model.account.BankCardInfo
import com.misania.renter.model.account.BestCoupon
import com.misania.renter.model.account.CancelRepairParams
import com.misania.renter.model.account.CancleSeeParams
import com.misania.renter.model.account.ChargeLogInfo
import com.misania.renter.model.account.CollectState
import com.misania.renter.model.account.CommentParams
import com.misania.renter.model.account.CouponList
import com.misania.renter.model.account.ElecPayInfo
import com.misania.renter.model.account.ElectricManageHouseList
import com.misania.renter.model.account.ElectricManageInfo
import com.misania.renter.model.account.ElectricManagePatams
import com.misania.renter.model.account.GetLockPwdParams
import com.misania.renter.model.account.HouseCollectData
import com.misania.renter.model.account.LockListUser
import com.misania.renter.model.account.LookHouseList
import com.misania.renter.model.account.MySteward
import com.misania.renter.model.account.RepairLog
import com.misania.renter.model.account.RepairLogDetail
import com.misania.renter.model.account.SeeListParams
import com.misania.renter.model.account.SeeListParamsWithState
import com.misania.renter.model.account.UpdataSeeParams
import com.misania.renter.model.account.UpdateLockPwdParams
import com.misania.renter.model.account.WithdrawApplyParams
import com.misania.renter.model.account.ZeroPayParams
import com.misania.renter.model.bill.BillDetail
import com.misania.renter.model.bill.BillList
import com.misania.renter.model.bill.PayInfo
import com.misania.renter.model.bill.PayResult
import com.misania.renter.model.bill.WXPayInfo
import com.misania.renter.model.common.AppConfig
import com.misania.renter.model.common.PageParams
import com.misania.renter.model.common.ShareInfo
import com.misania.renter.model.contract.ApplyInfo
import com.misania.renter.model.contract.CheckoutInfo
import com.misania.renter.model.contract.CheckoutResult
import com.misania.renter.model.contract.ContractDetail
import com.misania.renter.model.contract.ContractList
import com.misania.renter.model.contract.ContractPriceParams
import com.misania.renter.model.contract.CreateContractResult
import com.misania.renter.model.contract.PayWay
import com.misania.renter.model.contract.RenewDetail
import com.misania.renter.model.home.HomeArticles
import com.misania.renter.model.home.HomeRandom
import com.misania.renter.model.house.ApartmentDetail
import com.misania.renter.model.house.ApartmentTypeDetail
import com.misania.renter.model.house.ApartmentTypeHouse
import com.misania.renter.model.house.CommunityModel
import com.misania.renter.model.house.ContractPriceData
import com.misania.renter.model.house.FinanceData
import com.misania.renter.model.house.HouseAttrs
import com.misania.renter.model.house.HouseDetail
import com.misania.renter.model.house.HouseFilterData
import com.misania.renter.model.house.HouseKeyData
import com.misania.renter.model.house.NearList
import com.misania.renter.model.house.ReplaceDetail
import com.misania.renter.model.login.LoginModel
import com.misania.renter.model.login.LoginParams
import com.misania.renter.model.login.ValidCodeModel
import com.misania.renter.model.login.ValidCodeParams
import com.misania.renter.model.params.AppointBookingParam
import com.misania.renter.model.params.BillDetailParam
import com.misania.renter.model.params.BindBankParams
import com.misania.renter.model.params.ChargeLogParams
import com.misania.renter.model.params.CheckPayParams
import com.misania.renter.model.params.CheckoutParams
import com.misania.renter.model.params.CloseContractParams
import com.misania.renter.model.params.CollectStateParams
import com.misania.renter.model.params.ContractParam
import com.misania.renter.model.params.CreateContractParams
import com.misania.renter.model.params.CreateRenewContractParams
import com.misania.renter.model.params.FinanceParams
import com.misania.renter.model.params.HouseCollectParam
import com.misania.renter.model.params.LayoutHouseParams
import com.misania.renter.model.params.PayEleParams
import com.misania.renter.model.params.PayParams
import com.misania.renter.model.params.RealVerifyParam
import com.misania.renter.model.params.RepairParams
import com.misania.renter.model.params.ReplaceContractParams
import com.misania.renter.model.params.SuggestionParams
import com.misania.renter.model.params.WXPayParams

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Every path starts with "/", which Retrofit resolves against the host of the base URL that
 * NetManager was built with, dropping any path segment of that base URL. Each method only builds a
 * Call; nothing is sent until it is enqueued or executed, and Retrofit lets a Call run once, so
 * every request needs a fresh method call.
 */
interface AJService {

    /**
     * Endpoints without parameters send neither a body nor a query string; the reply is parsed
     * into the declared model by the converter that NetManager registers.
     */
    @GET("/account/account_info")
    fun getAccountInfo(): Call<AccountModel>

    @GET("/account/account_summary")
    fun getAccountSum(): Call<AccountSumm>

    @GET("/account/steward_list")
    fun getSteward(): Call<MySteward>

    @POST("/bill/tenant_bill_list")
    fun getBillList(@Body params: PageParams): Call<BillList>

    /**
     * getSeeList and getSeeStateList post to the same path; the server sees only the fields that
     * each body type serializes, and both replies parse into LookHouseList.
     */
    @POST("/see/see_list")
    fun getSeeList(@Body params: SeeListParams): Call<LookHouseList>

    @POST("/see/see_list")
    fun getSeeStateList(@Body params: SeeListParamsWithState): Call<LookHouseList>

    @GET("/maintain/my_list")
    fun getRepairList(): Call<RepairLog>

    /**
     * BaseModel<Any> gives no specific type to the payload, so callers of these action endpoints
     * can only work with the fields BaseModel itself exposes.
     */
    @POST("/maintain/apply")
    fun submitRepair(@Body params: RepairParams): Call<BaseModel<Any>>

    @GET("/maintain/detail")
    fun getRepairDetail(@QueryMap params: Map<String, String>): Call<RepairLogDetail>

    @POST("/maintain/evaluate")
    fun sendComment(@Body params: CommentParams): Call<BaseModel<Any>>

    @POST("/maintain/cancel")
    fun cancelRepair(@Body params: CancelRepairParams): Call<BaseModel<Any>>

    @GET("/searchs/v2.0.0/buildings")
    fun getApartmentDetail(@QueryMap params: Map<String, String>): Call<ApartmentDetail>

    @GET("/searchs/v2.0.0/layouts")
    fun getLayoutInfo(@QueryMap params: Map<String, String>): Call<ApartmentTypeDetail>

    @POST("/searchs/v2.0.0/houses")
    fun getHouseByLayoutCode(@Body params: LayoutHouseParams): Call<ApartmentTypeHouse>

    @POST("/bill/tenant_bill_detail")
    fun getBillDetail(@Body params: BillDetailParam): Call<BillDetail>

    @GET("/contract/contract_info")
    fun getContractInfo(@QueryMap params: Map<String, String>): Call<ContractDetail>

    /**
     * getMineContract and getContractList share the contract_list path and ContractList reply;
     * only the body type differs.
     */
    @POST("/contract/contract_list")
    fun getMineContract(@Body params: PageParams): Call<ContractList>

    @POST("/contract/contract_list")
    fun getContractList(@Body params: ContractParam): Call<ContractList>

    @GET("/promotion/user/coupons/bill")
    fun getCouponInfo(@QueryMap params: Map<String, String>): Call<CouponList>

    @GET("/officeweb/v2.0.0/home_article_list")
    fun getArticleList(): Call<HomeArticles>

    @POST("/account/bind_bank_card")
    fun bindCard(@Body params: BindBankParams): Call<BaseModel<Any>>

    @POST("/bill/tenant_bill_pay")
    fun getPayInfo(@Body params: PayParams): Call<PayInfo>

    /**
     * getRandomForEmpty and getRandomHouse hit the same path; this one appends the map as query
     * parameters, while the next sends none.
     */
    @GET("/house/v2.0.0/search/random_house")
    fun getRandomForEmpty(@QueryMap params: Map<String, String>): Call<HomeRandom>

    @GET("/house/v2.0.0/search/random_house")
    fun getRandomHouse(): Call<HomeRandom>

    @GET("/officeweb/v2.0.0/home_service_list")
    fun getServiceList(): Call<HomeService>

    @GET("/officeweb/v2.0.0/app_home_recommend")
    fun getRecommendInfo(): Call<HomeRecommend>

    @GET("/officeweb/v2.0.0/home")
    fun getBannerInfo(): Call<HomeBanner>

    @POST("/account/real_name_verify")
    fun realVerify(@Body params: RealVerifyParam): Call<BaseModel<Any>>

    @GET("/account/get_bank_card")
    fun getBankCardInfo(): Call<BankCardInfo>

    /**
     * getAccountBalance and getBalance are identical requests to /wallet/wallet returning
     * BalanceInfo.
     */
    @GET("/wallet/wallet")
    fun getAccountBalance(): Call<BalanceInfo>

    @POST("/account/send_login_code")
    fun getValCode(@Body params: ValidCodeParams): Call<ValidCodeModel>

    @POST("/account/office_login")
    fun login(@Body params: LoginParams): Call<LoginModel>

    @GET("/promotion/user/coupons")
    fun getAllCoupon(@QueryMap params: Map<String, String>): Call<CouponList>

    @GET("/house/v2.0.0/recommend")
    fun getRecommendHouse(@QueryMap params: Map<String, String>): Call<NearList>

    @GET("/wallet/wallet")
    fun getBalance(): Call<BalanceInfo>

    @GET("/wallet/wallet_flow_detail")
    fun getBalanceDetailList(@QueryMap params: Map<String, String>): Call<BalanceDetailList>

    @GET("/conf/upgrade")
    fun checkUpdate(@QueryMap params: Map<String, String>): Call<AppConfig>

    @POST("/conf/complain")
    fun submitSuggestion(@Body params: SuggestionParams): Call<BaseModel<Any>>

    @GET("/searchs/v2.0.0/buildings/query")
    fun getBuilding(@QueryMap params: Map<String, String>): Call<CommunityModel>

    @POST("/pay/query_app_order_result_pro")
    fun checkPayStatus(@Body params: CheckPayParams): Call<PayResult>

    @POST("/see/create_see")
    fun createSee(@Body params: AppointBookingParam): Call<BaseModel<Any>>

    @GET("/account/house_collect_list")
    fun getHouseCollectList(@QueryMap params: Map<String, String>): Call<HouseCollectData>

    @GET("/account/house_collect_onsell_list")
    fun getSellCollect(@QueryMap params: Map<String, String>): Call<HouseFilterData>

    @GET("/house/v2.0.0/app/house/search")
    fun searchHouse(@QueryMap params: Map<String, String>): Call<HouseFilterData>

    @GET("/house/v2.0.0/app/house/key")
    fun getHouseKey(@QueryMap params: Map<String, String>): Call<HouseKeyData>

    /**
     * The method names and paths cross here: getCheckoutDetail calls the "_checked" path, while
     * getCheckoutDetailCheck calls the plain check_out_detail path; both parse into CheckoutInfo.
     */
    @GET("/contract/check_out_detail_checked")
    fun getCheckoutDetail(@QueryMap params: Map<String, String>): Call<CheckoutInfo>

    @GET("/contract/check_out_detail")
    fun getCheckoutDetailCheck(@QueryMap params: Map<String, String>): Call<CheckoutInfo>

    @GET("/house/v2.0.0/app/house/detail")
    fun getHouseInfo(@QueryMap params: Map<String, String>): Call<HouseDetail>

    /**
     * payZero, payWX and payAli all parse their reply into WXPayInfo, so payment code reads the
     * same model whichever path produced it.
     */
    @POST("/pay/create_wxpay_zero_order")
    fun payZero(@Body params: ZeroPayParams): Call<WXPayInfo>

    @GET("/promotion/user/coupons/sign/economical")
    fun getBestCoupon(@QueryMap params: Map<String, String>): Call<BestCoupon>

    @GET("/promotion/user/coupons/sign")
    fun getSignCoupon(@QueryMap params: Map<String, String>): Call<CouponList>

    @POST("/pay/create_app_pay_order")
    fun payWX(@Body params: WXPayParams): Call<WXPayInfo>

    /**
     * payAli sends the same WXPayParams body type as payWX; only the path differs.
     */
    @POST("/pay/create_app_ali_pay_order")
    fun payAli(@Body params: WXPayParams): Call<WXPayInfo>

    @POST("/see/cancel_see")
    fun cancleSee(@Body params: CancleSeeParams): Call<BaseModel<Any>>

    @POST("/see/update_see")
    fun updataSee(@Body params: UpdataSeeParams): Call<BaseModel<Any>>

    @POST("/contract/check_out")
    fun checkout(@Body params: CheckoutParams): Call<CheckoutResult>

    /**
     * Collect and uncollect take the same HouseCollectParam body and differ only in path.
     */
    @POST("/account/batch_collect_house")
    fun collectHouse(@Body params: HouseCollectParam): Call<BaseModel<Any>>

    @POST("/account/batch_uncollect_house")
    fun cancelCollectHouse(@Body params: HouseCollectParam): Call<BaseModel<Any>>

    @GET("/contract/renew")
    fun getRenewDetail(@QueryMap params: Map<String, String>): Call<RenewDetail>

    @GET("/contract/replace")
    fun getReplaceDetail(@QueryMap params: Map<String, String>): Call<ReplaceDetail>

    @POST("/contract/cal_contract_price")
    fun getContractPrice(@Body params: ContractPriceParams): Call<ContractPriceData>

    @POST("/contract/create_renew")
    fun createRenewContract(@Body params: CreateRenewContractParams): Call<CreateContractResult>

    @POST("/contract/create_replace")
    fun createReplaceContract(@Body params: ReplaceContractParams): Call<CreateContractResult>

    @POST("/contract/create_contract")
    fun createContract(@Body params: CreateContractParams): Call<CreateContractResult>

    @GET("/common/attribute")
    fun getHouseAttrs(@QueryMap params: Map<String, String>): Call<HouseAttrs>

    /**
     * Although the map type allows null values, Retrofit refuses a null query-map value while
     * building the request, so that request fails instead of leaving the parameter out.
     */
    @GET("/house/v2.0.0/house_info/calc_price")
    fun getPayWay(@QueryMap params: Map<String, String?>): Call<PayWay>

    @POST("/contract/applys")
    fun getApplyLogs(@Body params: PageParams): Call<ApplyInfo>

    @POST("/contract/cancel_contract")
    fun cancelContract(@Body params: CloseContractParams): Call<BaseModel<Any>>

    /**
     * The FinanceParams argument is still serialized and posted as the request body.
     */
    @POST("/finance/list")
    fun getFinanceData(@Body emptyBody: FinanceParams): Call<FinanceData>

    @POST("/weg/main/user_charge_app")
    fun getPayElecInfo(@Body params: PayEleParams): Call<ElecPayInfo>

    @POST("/weg/main/user_charge_list")
    fun getChargeInfo(@Body params: ChargeLogParams): Call<ChargeLogInfo>

    @GET("/weg/main/user_house_list")
    fun getElectricManageHouseList(): Call<ElectricManageHouseList>

    @POST("/weg/main/user_electric_info")
    fun getElectricManageInfo(@Body params: ElectricManagePatams): Call<ElectricManageInfo>

    @GET("/house/v2.0.0/share")
    fun getShareInfo(@QueryMap params: Map<String, String>): Call<ShareInfo>

    @GET("/promotion/user/coupons/bill/economical")
    fun getCouponForBill(@QueryMap params: Map<String, String>): Call<BestCoupon>

    @GET("/locker/main/get_lock_list_user")
    fun getLockListUser(): Call<LockListUser>

    /**
     * Unlike the other locker calls, this path carries a /wapi prefix and a v2 segment; like every
     * other leading-slash path, it resolves against the base host.
     */
    @POST("/wapi/locker/main/v2/get_lock_pwd")
    fun getLockPwd(@Body params: GetLockPwdParams): Call<BaseModel<Any>>

    @POST("/locker/main/update_lock_pwd")
    fun updateLockPwd(@Body params: UpdateLockPwdParams): Call<BaseModel<Any>>

    @POST("/account/wap_on_collect")
    fun checkCollectState(@Body params: CollectStateParams): Call<CollectState>

    @POST("/wallet/withdraw_apply")
    fun withdrawApply(@Body params: WithdrawApplyParams): Call<BaseModel<Any>>

    @Streaming
    @GET
    fun downloadApp(@Url url: String): Call<ResponseBody>
}

/**
 * 通过retrofit封装的service网络请求类
 */

/**
 * 获取service实例
 */
fun getAJService(): AJService = NetManager.getInstance().create(AJService::class.java)

/**
 * 封装网络请求的便捷方法
 */
fun <T : BaseModel<*>> Call<T>.proxyNet(
        requestError: (NetStatus?) -> Unit,
        requestSuccess: (T) -> Unit
) {
    // enqueue sends the request asynchronously and returns at once. CallbackWrapper's own logic
    // decides whether a reply counts as success or failure; this wrapper only forwards each
    // outcome to the matching lambda. Passing the same Call to proxyNet twice makes Retrofit throw
    // IllegalStateException.
    this.enqueue(object : CallbackWrapper<T>() {
        override fun failed(netStatus: NetStatus?) {
            // The status is nullable, so requestError has to cope with a null NetStatus.
            requestError(netStatus)
        }

        override fun success(t: T) {
            requestSuccess(t)
        }
    })
}

/**
 * 函数形式：proxyNet(call, onError, callSuccess)
 */
@JvmName("proxyNetOf")
fun <T : BaseModel<*>> proxyNet(call: Call<T>, onError: (NetStatus?) -> Unit, callSuccess: (T) -> Unit) =
        call.proxyNet(onError, callSuccess)

/**
 * 与上面区别在于，不处理不成功的请求，只在接收到数据的时候调用
 * 如果想统一处理不成功的情况，在Wrapper中处理
 */
fun <T : BaseModel<*>> Call<T>.proxyNet(
        callSuccess: (T) -> Unit
) {
    // The one-run rule applies here as well, so a Call given to this variant cannot be retried
    // through another proxyNet.
    this.enqueue(object : CallbackWrapper<T>() {
        override fun success(t: T) {
            callSuccess(t)
        }

        override fun failed(netStatus: NetStatus?) {
        }
    })
}

/**
 * 在proxyNet基础上增添缓存功能
 *
 * clazz用于按url读取缓存
 */
fun <T : BaseModel<*>> Call<T>.proxyNetWithCache(clazz: Class<T>, fail: (NetStatus?) -> Unit,
                                       success: (T) -> Unit) {
    val callFail = fail
    val callSuccess = success
    // The cache key is the whole request URL, so calls to the same path with different query
    // parameters keep their own cache entries.
    val key = request().url().toString()
    // The cache lookup starts before the request is enqueued, and clazz lets CacheMgr rebuild the
    // stored entry as T. Whatever entry getByUrl delivers goes to callSuccess, so success can run
    // twice: once with the cached value and again with the fresh reply. For example, the first
    // visit to a URL gets only the network result, while a later visit can show the cached copy
    // and then replace it. Callers must therefore render idempotently.
    CacheMgr.get().getByUrl(key, clazz,
            { callSuccess(it) })

    this.enqueue(object : CallbackWrapper<T>() {
        // A network failure can arrive after the cached value was already delivered, and nothing
        // here withdraws that data, so fail should not assume the screen is empty.
        override fun failed(netStatus: NetStatus?) {
            callFail(netStatus)
        }

        override fun success(t: T) {
            // The caller is notified before the reply is stored, so an exception thrown by
            // callSuccess skips caching. Failed requests never write, so the last good reply for
            // this URL stays cached.
            callSuccess(t)
            //缓存
            CacheMgr.get().cacheByUrl(key, t)
        }
    })
}
