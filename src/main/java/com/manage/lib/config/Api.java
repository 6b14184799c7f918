/*
 * Declares the backend calls for Retrofit: each method is bound to a POST path, and Retrofit
 * builds an implementation that turns a call into a request and returns an RxJava Observable of
 * the decoded response. Parameters travel three ways: form fields from @Field or @FieldMap, a
 * whole object or prebuilt RequestBody through @Body, and multipart parts for image uploads. Every
 * path starts with a slash, so Retrofit resolves it against the host root of the base URL and
 * drops any path that the base URL carries. The Observables are cold: nothing is sent until
 * subscription, and each new subscription sends the request again.
 */
package com.manage.lib.config;

import com.manage.lib.base.BaseEntity;
import com.manage.lib.base.BaseHttpEntity;
import com.manage.lib.model.AddBean;
import com.manage.lib.model.AddFeedbackBean;
import com.manage.lib.model.ChangeMobileBean;
import com.manage.lib.model.CommentBean;
import com.manage.lib.model.CompleteInfoBean;
import com.manage.lib.model.ConsumptionBean;
import com.manage.lib.model.EditPasswordBean;
import com.manage.lib.model.EditStoreTypeBean;
import com.manage.lib.model.GoodsBean;
import com.manage.lib.model.GoodsCategoryBean;
import com.manage.lib.model.GoodsInfoBean;
import com.manage.lib.model.GroupPurchaseDetailsBean;
import com.manage.lib.model.MarginEntity;
import com.manage.lib.model.MarketTgBean;
import com.manage.lib.model.MemberListBean;
import com.manage.lib.model.MemberRechargeBean;
import com.manage.lib.model.MessageNumBean;
import com.manage.lib.model.MoneyBillBean;
import com.manage.lib.model.MyYhkBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderDetailsBean;
import com.manage.lib.model.OrderEntity;
import com.manage.lib.model.OrderItemBean;
import com.manage.lib.model.PayEntity;
import com.manage.lib.model.RegisterBean;
import com.manage.lib.model.ServeDetailsBean;
import com.manage.lib.model.ServiceBean;
import com.manage.lib.model.ServiceOrderItemBean;
import com.manage.lib.model.ServiceSubsBean;
import com.manage.lib.model.ServiceTagBean;
import com.manage.lib.model.SettingBean;
import com.manage.lib.model.SmsCodeEntity;
import com.manage.lib.model.StoreMoneyBean;
import com.manage.lib.model.StoreServeBean;
import com.manage.lib.model.SysMessageItem;
import com.manage.lib.model.SystemMsgInfo;
import com.manage.lib.model.UpdateShopLogoBean;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.model.UserImEntity;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.model.VersionEntity;
import com.manage.lib.model.VipDetailsBean;
import com.manage.lib.model.VipRecordBean;
import com.manage.lib.model.YhjDetailsBean;
import com.manage.lib.model.YhjEntity;
import com.manage.lib.model.param.UpdateServiceTagParam;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface Api {

    /**
     * @Title: getSmsCode
     * @Description: 获取短信验证码
     */
    @FormUrlEncoded
    @POST("/login/send-sms")
    Observable<BaseHttpEntity<SmsCodeEntity>> getSmsCode(@FieldMap HashMap<String, String> map);

    /**
     * @Title: register
     * @Description: 注册
     */
    @FormUrlEncoded
    @POST("/login/register")
    Observable<BaseHttpEntity<RegisterBean>> register(@FieldMap HashMap<String, String> map);


    /**
     * @Title: login
     * @Description: 登录
     */
    @FormUrlEncoded
    @POST("/login/login")
    Observable<BaseHttpEntity<UserInfoEntity>> login(@FieldMap HashMap<String, String> map);


    /**
     * @Title: forgetPassword
     * @Description: 忘记密码
     */
    @FormUrlEncoded
    @POST("/login/forget-password")
    Observable<BaseHttpEntity<UserInfoEntity>> forgetPassword(@FieldMap HashMap<String, String> map);

    /**
     * @Title: getInfo
     * @Description: 获取个人信息(不传id)
     */
    @POST("/user/get-info")
    Observable<BaseHttpEntity<UserInfoEntity>> getInfo();

    /**
     * @Title: getInfo
     * @Description: 获取个人信息（传id）
     */
    @FormUrlEncoded
    @POST("/user/get-info")
    Observable<BaseHttpEntity<UserInfoEntity>> getInfo(@FieldMap HashMap<String, String> map);


    /**
     * @Title: getImSign
     * @Description: 获取IM所需参数
     */
    @FormUrlEncoded
    @POST("/user/get-im-sign")
    Observable<BaseHttpEntity<UserImEntity>> getImSign(@FieldMap HashMap<String, String> map);


    /**
     * @Title: updateShopLogo
     * @Description: 更新商家Logo
     */
    @FormUrlEncoded
    @POST("/user/update-shop-logo")
    Observable<BaseHttpEntity<UpdateShopLogoBean>> updateShopLogo(@FieldMap HashMap<String, String> map);


    /**
     * @Title: changeMobile
     * @Description: 绑定手机号
     */
    @FormUrlEncoded
    @POST("/user/change-mobile")
    Observable<BaseHttpEntity<ChangeMobileBean>> changeMobile(@FieldMap HashMap<String, String> map);

    /**
     * @Title: editPassword
     * @Description: 修改密码
     */
    @FormUrlEncoded
    @POST("/user/edit-password")
    Observable<BaseHttpEntity<EditPasswordBean>> editPassword(@FieldMap HashMap<String, String> map);


    /**
     * @Title: updateShopImg
     * @Description: 更新或增加商家图片
     */
    @POST("/user/update-shop-imgs")
    Observable<BaseHttpEntity<NullEntity>> updateShopImg(@Body RequestBody builder);


    /**
     * @Title: updateShopPrincipal
     * @Description: 更新店铺负责人信息
     */
    @FormUrlEncoded
    @POST("/user/update-shop-principal")
    Observable<BaseHttpEntity<NullEntity>> updateShopPrincipal(@Field("principal_name") String principal_name,
            @Field("principal_mobile") String principal_mobile);


    /**
     * @Title: updateShopAddress
     * @Description: 更新店铺位置信息
     */
    @FormUrlEncoded
    @POST("/user/update-shop-address")
    Observable<BaseHttpEntity<NullEntity>> updateShopAddress(@Field("lng") double lng,
            @Field("lat") double lat,
            @Field("address") String address,
            @Field("address_name") String address_name);

    /**
     * @Title: getServiceTags
     * @Description: 获取服务标签
     */
    @FormUrlEncoded
    @POST("/user/get-service-tags")
    Observable<BaseHttpEntity<List<ServiceTagBean>>> getServiceTags(@FieldMap HashMap<String, String> map);

    /**
     * @Title: updateServiceTag
     * @Description: 修改服务标签
     */
    @POST ("/user/update-service-tag")
    Observable<BaseHttpEntity<NullEntity>> updateServiceTag(@Body UpdateServiceTagParam updateServiceTagParam);


    /**
     * @Title: getBankCardList
     * @Description: 获取银行卡列表
     */
    @POST ("/user/get-bank-card-list")
    Observable<BaseHttpEntity<List<MyYhkBean>>> getBankCardList();

    /**
     * @Title: addBankCard
     * @Description: 设置银行卡
     */
    @FormUrlEncoded
    @POST ("/user/add-bank-card")
    Observable<BaseHttpEntity<NullEntity>> addBankCard(@Field("name") String name,
            @Field("bank") String bank,
            @Field("card_no") String card_no,
            @Field("card_name") String card_name);


    /**
     * @Title: delBankCard
     * @Description: 删除银行卡
     */
    @FormUrlEncoded
    @POST ("/user/del-bank-card")
    Observable<BaseHttpEntity<NullEntity>> delBankCard(@Field("id") String id);


    /**
     * @Title: applyWithdraw
     * @Description: 申请提现
     */
    @FormUrlEncoded
    @POST ("/user/apply-withdraw")
    Observable<BaseHttpEntity<NullEntity>> applyWithdraw(@Field("money") String money,
            @Field("bank_card_id") String bank_card_id);


    /**
     * @Title: setService
     * @Description: 设置上门服务
     */
    @FormUrlEncoded
    @POST ("/user/set-service")
    Observable<BaseHttpEntity<NullEntity>> setService(@Field("open_start_time") String open_start_time,
            @Field("open_end_time") String open_end_time,
            @Field("shop_mobile") String shop_mobile,
            @Field("is_door_service") String is_door_service);


    /**
     * @Title: getPetServiceCategories
     * @Description: 获取服务分类
     */
    @POST ("/setting/get-pet-service-categories")
    Observable<BaseHttpEntity<List<ServiceBean>>> getPetServiceCategories();


    /**
     * @Title: addService
     * @Description: 添加服务
     */
    @POST ("/service/add-service")
    Observable<BaseHttpEntity<NullEntity>> addService(@Body RequestBody builder);

    /**
     * @Title: updateService
     * @Description: 更新服务
     */
    @POST ("/service/update-service")
    Observable<BaseHttpEntity<NullEntity>> updateService(@Body AddBean addBean);


    /**
     * @Title: delService
     * @Description: 删除服务
     */
    @FormUrlEncoded
    @POST ("/service/del-service")
    Observable<BaseHttpEntity<NullEntity>> delService(@Field("id") String id);


    /**
     * @Title: getSettings
     * @Description: 获取设置列表
     */
    @FormUrlEncoded
    @POST ("/setting/get-settings")
    Observable<BaseHttpEntity<List<SettingBean>>> getSettings(@FieldMap HashMap<String, String> map);


    /**
     * @Title: getServiceIntro
     * @Description: 获取服务详情
     */
    @FormUrlEncoded
    @POST ("/service/get-service-intro")
    Observable<BaseHttpEntity<EditStoreTypeBean>> getServiceIntro(@Field("service_category_id") String service_category_id);


    /**
     * @Title: updateServiceIntro
     * @Description: 修改服务详情
     */
    @FormUrlEncoded
    @POST ("/service/update-service-intro")
    Observable<BaseHttpEntity<NullEntity>> updateServiceIntro(@Field("service_category_id") String service_category_id,
            @Field("remark") String remark,
            @Field("pets") String pets,
            @Field("weight") String weight,
            @Field("hair") String hair);

    /**
     * @Title: uploadImage
     * @Description: 上传文件
     */
    @Multipart
    @POST ("/upload/upload-img")
    Observable<BaseHttpEntity<UploadImgBean>> uploadImage(@Part List<MultipartBody.Part> map);

    /**
     * @Title: uploadImageBatch
     * @Description: 批量上传
     */
    @Multipart
    @POST ("/upload/upload-img-batch")
    Observable<BaseHttpEntity<List<UploadImgBean>>> uploadImageBatch(@Part List<MultipartBody.Part> map);

    /**
     * @Title: getServiceList
     * @Description: 获取服务列表
     */
    @FormUrlEncoded
    @POST ("/service/get-service-list")
    Observable<BaseHttpEntity<List<StoreServeBean>>> getServiceList(@Field("page") String page,
            @Field("limit") String limit,
            @Field("service_category_id") String service_category_id);


    /**
     * @Title: getServiceInfo
     * @Description: 获取服务详情
     */
    @FormUrlEncoded
    @POST ("/service/get-service-info")
    Observable<BaseHttpEntity<ServeDetailsBean>> getServiceInfo(@Field("id") String id);


    /**
     * @Title: updateServiceStatus
     * @Description: 上下架
     */
    @FormUrlEncoded
    @POST ("/service/update-service-status")
    Observable<BaseHttpEntity<NullEntity>> updateServiceStatus(
            @Field("id") String id,
            @Field("status") String status);


    /**
     * @Title: deposit_info
     * @Description: 获取保证金金额
     */
    @FormUrlEncoded
    @POST ("/user/deposit-info")
    Observable<BaseHttpEntity<MarginEntity>> deposit_info(@FieldMap HashMap<String, String> map);


    /**
     * @Title: submit_deposit_order
     * @Description: 取缴纳保证金订单
     */
    @POST ("/user/submit-deposit-order")
    Observable<BaseHttpEntity<OrderEntity>> submit_deposit_order();


    /**
     * @Title: pay_deposit_order
     * @Description: 缴纳保证订单
     */
    @FormUrlEncoded
    @POST ("/user/pay-deposit-order")
    Observable<BaseHttpEntity<PayEntity>> pay_deposit_order(@FieldMap HashMap<String, String> map);


    /**
     * @Title: deposit_refund
     * @Description: 退保证金
     */
    @FormUrlEncoded
    @POST ("/user/deposit-refund")
    Observable<BaseHttpEntity<NullEntity>> deposit_refund(@FieldMap HashMap<String, String> map);


    /**
     * @Title: getWalletInfo
     * @Description: 获取钱包余额
     */
    @POST ("/user/get-wallet-info")
    Observable<BaseHttpEntity<StoreMoneyBean>> getWalletInfo();



    /**
     * @Title: getUserDepositRecordList
     * @Description: 获取保证金记录
     */
    @FormUrlEncoded
    @POST ("/user/get-deposit-record-list")
    Observable<BaseHttpEntity<List<MoneyBillBean>>> getUserDepositRecordList(@Field("page") String page,
            @Field("limit") String limit);



    /**
     * @Title: getUserWalletRecordList
     * @Description: 交易记录(钱包)
     */
    @FormUrlEncoded
    @POST ("/user/get-wallet-record-list")
    Observable<BaseHttpEntity<List<MoneyBillBean>>> getUserWalletRecordList(@Field("page") String page,
            @Field("limit") String limit);

    /**
     * @Title: getSystemMsgList
     * @Description: 消息列表
     */
    @FormUrlEncoded
    @POST ("/user/get-system-msg-list")
    Observable<BaseHttpEntity<List<SysMessageItem>>> getSystemMsgList(@Field("page") String page,
            @Field("limit") String limit);


    /**
     * @Title: getUnreadSystemMsgNum
     * @Description: 获取未读消息数量
     */
    @POST ("/user/get-unread-system-msg-num")
    Observable<BaseHttpEntity<MessageNumBean>> getUnreadSystemMsgNum();

    /**
     * @Title: getSystemMsgInfo
     * @Description: 获取消息详情
     */
    @FormUrlEncoded
    @POST ("/user/get-system-msg-info")
    Observable<BaseHttpEntity<SystemMsgInfo>> getSystemMsgInfo(@Field("id") String id);

    /**
     * @Title: addFeedback
     * @Description: 提交意见反馈
     */
    @FormUrlEncoded
    @POST ("/user/add-feedback")
    Observable<BaseHttpEntity<AddFeedbackBean>> addFeedback(@FieldMap HashMap<String, String> map);


    /**
     * @Title: getServiceSubs
     * @Description: 获取服务详情
     */
    @FormUrlEncoded
    @POST ("/service/get-service-subs")
    Observable<BaseHttpEntity<List<ServiceSubsBean>>> getServiceSubs(@Field("id") String id,
            @Field("start_day") String start_day,
            @Field("end_day") String end_day);

    /**
     * @Title: getserviceOrderList
     * @Description: 服务统计
     */
    @FormUrlEncoded
    @POST ("/count/get-service-order-list")
    Observable<BaseHttpEntity<ServiceOrderItemBean>> getserviceOrderList(@Field("page") String page,
            @Field("limit") String limit,
            @Field("order_no") String order_no,
            @Field("user_name") String user_name,
            @Field("user_mobile") String user_mobile,
            @Field("start_date") String start_date,
            @Field("end_date") String end_date,
            @Field("service_name") String service_name);

    /**
     * @Title: getServiceOrderList
     * @Description: 服务订单列表
     */
    @FormUrlEncoded
    @POST ("/order/get-service-order-list")
    Observable<BaseHttpEntity<List<OrderItemBean>>> getServiceOrderList(@Field("page") String page,
            @Field("limit") String limit,
            @Field("show_status") String show_status,
            @Field("start_time") String start_time,
            @Field("end_time") String end_time,
            @Field("order_no") String order_no,
            @Field("user_name") String user_name,
            @Field("user_mobile") String user_mobile,
            @Field("service_name") String service_name);

    /**
     * @Title: getServiceOrderInfo
     * @Description: 获取服务订单点详情
     */
    @FormUrlEncoded
    @POST ("/order/get-service-order-info")
    Observable<BaseHttpEntity<OrderDetailsBean>> getServiceOrderInfo(@Field("id") String id);

    /**
     * @Title: getServiceOrderInfoOrderNo
     * @Description: 根据订单号获取服务订单点详情
     */
    @FormUrlEncoded
    @POST ("/order/get-service-order-info")
    Observable<BaseHttpEntity<OrderDetailsBean>> getServiceOrderInfoOrderNo(@Field("order_no") String orderNo);

    /**
     * @Title: chargeServiceOrders
     * @Description: 服务校验
     */
    @FormUrlEncoded
    @POST ("/order/charge-service-order")
    Observable<BaseHttpEntity<NullEntity>> chargeServiceOrders(@Field("order_no") String order_no);

    /**
     * @Title: checkServiceOrderRefund
     * @Description: 服务订单退款
     */
    @FormUrlEncoded
    @POST ("/order/check-service-order-refund")
    Observable<BaseHttpEntity<NullEntity>> checkServiceOrderRefund(@Field("id") String id,
            @Field("check_status") String check_status,
            @Field("check_reason") String check_reason);


    /**
     * @Title: delServiceOrder
     * @Description: 删除服务订单
     */
    @FormUrlEncoded
    @POST ("/order/del-service-order")
    Observable<BaseHttpEntity<NullEntity>> delServiceOrder(@Field("id") String id);


    /**
     * @Title: getWalletRecordList
     * @Description: 获取会员订单
     */
    @FormUrlEncoded
    @POST ("/member/get-wallet-record-list")
    Observable<BaseHttpEntity<List<VipRecordBean>>> getWalletRecordList(@Field("id")String id,
            @Field("limit")String limit,
            @Field("type")String type,
            @Field("page")String page);


    /**
     * @Title: addMember
     * @Description: 添加会员
     */
    @FormUrlEncoded
    @POST ("/member/add-member")
    Observable<BaseHttpEntity<NullEntity>> addMember(@Field("name")String name,
            @Field("sex")String sex,
            @Field("mobile")String mobile,
            @Field("birthday")String birthday);


    /**
     * @Title: getMemberList
     * @Description: 获取会员列表
     */
    @FormUrlEncoded
    @POST ("/member/get-member-list")
    Observable<BaseHttpEntity<List<MemberListBean>>> getMemberList(@Field("page")String page,
            @Field("limit")String limit,
            @Field("search")String search);


    /**
     * @Title: getMemberInfo
     * @Description: 获取会员详情
     */
    @FormUrlEncoded
    @POST ("/member/get-member-info")
    Observable<BaseHttpEntity<VipDetailsBean>> getMemberInfo(@Field("id")String id);


    /**
     * @Title: recharge
     * @Description: 会员储值
     */
    @FormUrlEncoded
    @POST ("/member/recharge")
    Observable<BaseHttpEntity<NullEntity>> recharge(
            @Field("id")String id,@Field("money")String money,
            @Field("present_money")String present_money);

    /**
     * @Title: buyGoods
     * @Description: 购买商品
     */
    @POST ("/member/buy-goods")
    Observable<BaseHttpEntity<NullEntity>> buyGoods(@Body RequestBody goods_items);


    /**
     * @Title: getMemberRechargeList
     * @Description: 会员储蓄记录
     */
    @FormUrlEncoded
    @POST ("/count/get-member-recharge-list")
    Observable<BaseHttpEntity<MemberRechargeBean>> getMemberRechargeList(@Field("page")String page,
            @Field("limit")String limit,
            @Field("order_no")String order_no,
            @Field("member_name")String member_name,
            @Field("member_mobile")String member_mobile,
            @Field("start_date")String start_date,
            @Field("end_date")String end_date);


    /**
     * @Title: getGoodsCategory
     * @Description: 获取商品分类
     */
    @POST ("/goods/get-goods-category")
    Observable<BaseHttpEntity<List<GoodsCategoryBean>>> getGoodsCategory();


    /**
     * @Title: getGoodsList
     * @Description: 获取商品列表
     */
    @FormUrlEncoded
    @POST("/goods/get-goods-list")
    Observable<BaseHttpEntity<List<GoodsBean>>> getGoodsList(@Field("page")String page,
            @Field("limit")String limit,
            @Field("category_id")String category_id);



    /**
     * @Title: getGoodsInfo
     * @Description: 获取商品详情
     */
    @FormUrlEncoded
    @POST("/goods/get-goods-info")
    Observable<BaseHttpEntity<GoodsInfoBean>> getGoodsInfo(@Field("id")String id);


    /**
     * @Title: delGoods
     * @Description: 删除商品
     */
    @FormUrlEncoded
    @POST("/goods/del-goods")
    Observable<BaseHttpEntity<NullEntity>> delGoods(@Field("id")String id);


    /**
     * @Title: addGoodsCategory
     * @Description: 添加商品分类
     */
    @FormUrlEncoded
    @POST("/goods/add-goods-category")
    Observable<BaseHttpEntity<NullEntity>> addGoodsCategory(@Field("name")String name);


    /**
     * @Title: updateGoodsCategory
     * @Description: 编辑商品分类
     */
    @FormUrlEncoded
    @POST("/goods/update-goods-category")
    Observable<BaseHttpEntity<NullEntity>> updateGoodsCategory(@Field("id")String id,
            @Field("name")String name);


    /**
     * @Title: delGoodsCategory
     * @Description: 删除商品分类
     */
    @FormUrlEncoded
    @POST("/goods/del-goods-category")
    Observable<BaseHttpEntity<NullEntity>> delGoodsCategory(@Field("id")String id);


    /**
     * @Title: addGoods
     * @Description: 添加商品
     */
    @FormUrlEncoded
    @POST("/goods/add-goods")
    Observable<BaseHttpEntity<NullEntity>> addGoods(@Field("category_id")String category_id,
            @Field("name")String name,
            @Field("img")String img,
            @Field("money")String money,
            @Field("store_num")String store_num,
            @Field("remark")String remark);


    /**
     * @Title: updateGoods
     * @Description: 编辑商品
     */
    @FormUrlEncoded
    @POST("/goods/update-goods")
    Observable<BaseHttpEntity<NullEntity>> updateGoods(@Field("id")String id,
            @Field("category_id")String category_id,
            @Field("name")String name,
            @Field("img")String img,
            @Field("money")String money,
            @Field("store_num")String store_num,
            @Field("remark")String remark);


    /**
     * @Title: getGroupGoodsList
     * @Description: 团购商品
     */
    @FormUrlEncoded
    @POST("/market/get-group-goods-list")
    Observable<BaseHttpEntity<List<MarketTgBean>>> getGroupGoodsList(@Field("page")String page,
            @Field("limit")String limit);


    /**
     * @Title: updateGroupGoodsStatus
     * @Description: 上下架
     */
    @FormUrlEncoded
    @POST("/market/update-group-goods-status")
    Observable<BaseHttpEntity<NullEntity>> updateGroupGoodsStatus(@Field("id")String id,
            @Field("status")String status);


    /**
     * @Title: getGroupGoodsInfo
     * @Description: 团购详情
     */
    @FormUrlEncoded
    @POST("/market/get-group-goods-info")
    Observable<BaseHttpEntity<GroupPurchaseDetailsBean>> getGroupGoodsInfo(@Field("id")String id);

    /**
     * @Title: addGroupGoods
     * @Description: 添加团购
     */
    @FormUrlEncoded
    @POST("/market/add-group-goods")
    Observable<BaseHttpEntity<NullEntity>> addGroupGoods(@Field("name")String name,
            @Field("imgs[]")List<String> imgs,
            @Field("desc")String desc,
            @Field("money")String money,
            @Field("price")String price,
            @Field("store_num")String store_num,
            @Field("start_time")String start_time,
            @Field("end_time")String end_time,
            @Field("use_time")String use_time,
            @Field("use_rule")String use_rule);

    /**
     * @Title: updateGroupGoods
     * @Description: 修改团购
     */
    @FormUrlEncoded
    @POST("/market/update-group-goods")
    Observable<BaseHttpEntity<NullEntity>> updateGroupGoods(@Field("id")String id,
            @Field("name")String name,
            @Field("imgs[]")List<String> imgs,
            @Field("desc")String desc,
            @Field("money")String money,
            @Field("price")String price,
            @Field("store_num")String store_num,
            @Field("start_time")String start_time,
            @Field("end_time")String end_time,
            @Field("use_time")String use_time,
            @Field("use_rule")String use_rule);

    /**
     * @Title: getCouponList
     * @Description:优惠券列表
     */
    @FormUrlEncoded
    @POST("/market/get-coupon-list")
    Observable<BaseHttpEntity<List<YhjEntity>>> getCouponList(@Field("page")String page,
            @Field("limit")String limit);


    /**
     * @Title: addCoupon
     * @Description:添加优惠券
     */
    @FormUrlEncoded
    @POST("/market/add-coupon")
    Observable<BaseHttpEntity<NullEntity>> addCoupon(@Field("money")String money,
            @Field("money_limit")String money_limit,
            @Field("num")String num,
            @Field("remark")String remark,
            @Field("start_time")String start_time,
            @Field("end_time")String end_time);


    /**
     * @Title: delCoupon
     * @Description:优惠券删除
     */
    @FormUrlEncoded
    @POST("/market/del-coupon")
    Observable<BaseHttpEntity<NullEntity>> delCoupon(@Field("ids[]")List<String> id);


    /**
     * @Title: getCouponInfo
     * @Description:优惠券详情
     */
    @FormUrlEncoded
    @POST("/market/get-coupon-info")
    Observable<BaseHttpEntity<YhjDetailsBean>> getCouponInfo(@Field("id")String id);


    /**
     * @Title: appUpdate
     * @Description:检查更新
     */
    @FormUrlEncoded
    @POST("/crm/ws")
    Observable<BaseEntity<VersionEntity>> appUpdate(@FieldMap HashMap<String, String> map);


    /**
     * @Title: getGoodsOrderList
     * @Description:商品统计
     */
    @FormUrlEncoded
    @POST("/count/get-goods-order-list")
    Observable<BaseHttpEntity<ConsumptionBean>> getGoodsOrderList(@Field("page")String page,
            @Field("limit")String limit,
            @Field("order_no")String order_no,
            @Field("member_name")String member_name,
            @Field("member_mobile")String member_mobile,
            @Field("start_date")String start_date,
            @Field("end_date")String end_date);

    /**
     * @Title: getServiceOrderAppraise
     * @Description:评价详情
     */
    @FormUrlEncoded
    @POST("/order/get-service-order-appraise")
    Observable<BaseHttpEntity<CommentBean>> getServiceOrderAppraise(@Field("id")String id);


    /**
     * @Title: completeInfo
     * @Description: 完善资料
     */
    @FormUrlEncoded
    @POST("/user/complete-info")
    Observable<BaseHttpEntity<CompleteInfoBean>> completeInfo(@FieldMap HashMap<String, String> map);

    /**
     * Interface fields are implicitly public static final, so this is a shared constant; as a
     * String it can be passed straight to the String-typed limit parameters, giving limit=20.
     */
    String pagelimt = "20";
}
