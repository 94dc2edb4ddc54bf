/*
 * Declares the Retrofit endpoints the client posts to under /xly/webcloud, covering user accounts,
 * device registration, orders and products, location records, friend relations and file transfer.
 * Each method sends one request object as the body, serialised by the configured converter, or one
 * multipart part for uploads. All but one method return the parsed envelope directly: ApiResponse
 * where the call returns no typed payload, and DataResponse<T> where it does, with PagedList<T>
 * wrapping paged results. Every path starts with a slash, so Retrofit resolves it against the host
 * of the base URL and drops any path the base URL carries.
 */
package com.elnorex.phonelocation.net.net.common;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.ApplicationDto;
import com.elnorex.phonelocation.net.net.common.dto.ChangePasswordDto;
import com.elnorex.phonelocation.net.net.common.dto.ConfirmOrderDto;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.DownloadFileDto;
import com.elnorex.phonelocation.net.net.common.dto.FollowFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.OrderStatusDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.ProductListDto;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.UpdateFriendRemarkDto;
import com.elnorex.phonelocation.net.net.common.vo.ConfirmOrderVO;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.OrderVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Several endpoints share one request type: RegisterUserDto for login, register and registerLogin;
 * LastLocationDto for lastLocation and updateLocationTime; UpdateFriendRemarkDto for
 * updateFriendRemark, followFriend and unFollowFriend; and FriendListDto for friendList and
 * getRequestAddList. A field added to one of these types is therefore sent by each of those calls.
 * Retrofit can only build the methods returning ApiResponse or DataResponse when a call adapter
 * for those types is registered with it.
 */
public interface CommonApiService {

    /** 用户登录*/
    @POST("/xly/webcloud/user/login")
    DataResponse<LoginVO> login(@Body RegisterUserDto body);

    /** 用户注册*/
    @POST("/xly/webcloud/user/register")
    ApiResponse register(@Body RegisterUserDto body);


    /** 用户注册登录 */
    @POST("/xly/webcloud/user/register_login")
    DataResponse<LoginVO> registerLogin(@Body RegisterUserDto body);

    /** 修改密码*/
    @POST("/xly/webcloud/user/change_password")
    ApiResponse changePassword(@Body ChangePasswordDto body);


    /** 上传设备信息*/
    @POST("/xly/webcloud/deviceuser/newuser")
    ApiResponse newDeviceUser(@Body ApplicationDto body);

    /** 确认订单*/
    @POST("/xly/webcloud/order/confirm_order")
    DataResponse<ConfirmOrderVO> confirmOrder(@Body ConfirmOrderDto body);

    /** 订单状态*/
    @POST("/xly/webcloud/order/order_status")
    DataResponse<OrderVO> orderStatus(@Body OrderStatusDto body);

    /** 获取功能列表*/
    @POST("/xly/webcloud/user/user_features")
    DataResponse<List<UserFeatureVO>> userFeatures(@Body BaseDto body);

    /** 获取商品对应的列表*/
    @POST("/xly/webcloud/product/list")
    DataResponse<List<ProductVO>> productList(@Body ProductListDto body);

    /** 添加地址信息*/
    @POST("/xly/webcloud/location/add_location")
    ApiResponse addLocation(@Body AddLocationDto body);

    /** 地址历史记录*/
    @POST("/xly/webcloud/location/history")
    DataResponse<PagedList<LocationHistory>> history(@Body QueryLocationHistoryDto body);

    /** 获取最后的定位地址*/
    @POST("/xly/webcloud/location/last_location")
    DataResponse<LocationHistory> lastLocation(@Body LastLocationDto body);


    /** 更新最后地址有效时间*/
    @POST("/xly/webcloud/location/update_location_time")
    ApiResponse updateLocationTime(@Body LastLocationDto body);

    /** 请求添加好友*/
    @POST("/xly/webcloud/friend/request_friend")
    ApiResponse requestFriend(@Body RequestFriendDto body);

    /**
     * Posts the same RequestFriendDto as requestFriend, but to the is_not_friend path. It returns
     * a plain ApiResponse, so the result carries no typed payload beyond what ApiResponse itself
     * holds.
     */
    @POST("/xly/webcloud/friend/is_not_friend")
    ApiResponse isNotFriend(@Body RequestFriendDto body);

    /** 通讯录好友列表*/
    @POST("/xly/webcloud/friend/friend_list")
    DataResponse<PagedList<UserVO>> friendList(@Body FriendListDto body);

    /** 对好友请求进行处理*/
    @POST("/xly/webcloud/friend/process_request")
    ApiResponse processRequest(@Body ProcessRequestFriendDto body);

    /** 删除好友*/
    @POST("/xly/webcloud/friend/delete_friend")
    ApiResponse deleteFriend(@Body DeleteFriendDto body);

    /** 修改好友备注*/
    @POST("/xly/webcloud/friend/update_remark")
    ApiResponse updateFriendRemark(@Body UpdateFriendRemarkDto body);

    /** 关注好友*/
    @POST("/xly/webcloud/friend/add_follow")
    ApiResponse followFriend(@Body UpdateFriendRemarkDto body);

    /** 取消关注好友*/
    @POST("/xly/webcloud/friend/cancel_follow")
    ApiResponse unFollowFriend(@Body UpdateFriendRemarkDto body);

    /** 关注的好友列表*/
    @POST("/xly/webcloud/friend/follow_list")
    DataResponse<PagedList<UserVO>> getFollowList(@Body FollowFriendDto body);

    /** 申请请求好友列表*/
    @POST("/xly/webcloud/friend/request_list")
    DataResponse<PagedList<JPushBean>> getRequestAddList(@Body FriendListDto body);

    /** 上传文件*/
    @Multipart
    @POST("/xly/webcloud/file/upload")
    DataResponse<Long> uploadFile(@Part MultipartBody.Part body);

    /** 上传文件*/
    @Multipart
    @POST("/xly/webcloud/file/upload_forever")
    DataResponse<Long> uploadFileForever(@Part MultipartBody.Part body);

    @POST("/xly/webcloud/file/download")
    Call<ResponseBody> downloadFile(@Body DownloadFileDto body);

}
