package cn.zenvolin.stats.app.ui.recrofit;

import cn.zenvolin.stats.app.ui.recrofit.entity.CollectEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.DataSearchEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.FeedEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.KidsMenuListEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.MenuListEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.PassWordEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.SearchKeyEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.SiteEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.SoftwareEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.UpdateVerEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 数据库站点接口服务
 */
public interface DataSiteService {

    /**
     * 返回站点带元素
     *
     * @param url      /Member/login
     * @param userName String 用户名
     * @param password String 用户密码
     * @return 1.SiteLogo（站点icon） 2.SiteName (站点名称)
     */
    @FormUrlEncoded
    @POST("Member/login")
    Call<SiteEntity> getSites(@Field("url") String url,
                              @Field("userName") String userName,
                              @Field("password") String password,
                              @Field("secret") String secret);


    /**
     * 根据机构ID获取数据内容
     *
     * @param url--/Index/DataList
     * @param siteCode-- 站点数据站点Code/String
     * @param userID     --用户ID/String
     * @param userKey--用户Key/String
     * @return DataName(文件名称)/DataUrl（文件地址）/DataSiteName(栏目名称)/
     * FileName(文件类型)/DateCreated(创建时间)/History（历史版本）/Size(文件大小）
     */
    @FormUrlEncoded
    @POST("Index/index")
    Call<MenuListEntity> getSiteMenu(@Field("url") String url,
                                     @Field("siteCode") String siteCode,
                                     @Field("userID") String userID,
                                     @Field("userKey") String userKey,
                                     @Field("secret") String secret);

    /**
     * 获取历史数据
     *
     * @param url
     * @param id
     * @param userID
     * @param userKey
     * @param secret
     * @return DataName(文件名称)/DataUrl（文件地址）/DataSiteName(栏目名称)/Size（文件大小）DateCreated（创建时间）
     */
    @FormUrlEncoded
    @POST("Index/index")
    Call<KidsMenuListEntity> getMenuList(@Field("url") String url,
                                         @Field("id") String id,
                                         @Field("userID") String userID,
                                         @Field("userKey") String userKey,
                                         @Field("secret") String secret
    );


    /**
     * 历史记录筛选接口
     *
     * @param url
     * @param id
     * @param userID
     * @param userKey
     * @param year
     * @param month
     * @param pageIndex
     * @param secret
     * @return DataName(文件名称)/DataUrl（文件地址）/DataSiteName(栏目名称)/Size（文件大小）DateCreated（创建时间）
     */
    @FormUrlEncoded
    @POST("Index/index")
    Call<DataSearchEntity> getDataSearch(@Field("url") String url,
                                         @Field("id") String id,
                                         @Field("userID") String userID,
                                         @Field("userKey") String userKey,
                                         @Field("year") String year,
                                         @Field("month") String month,
                                         @Field("pageIndex") int pageIndex,
                                         @Field("secret") String secret
    );



    /**
     * 历史记录筛选栏目接口
     *
     * @param url
     * @param id
     * @param userID
     * @param userKey
     * @param secret
     * @return DataName(文件名称)/DataUrl（文件地址）/DataSiteName(栏目名称)/Size（文件大小）DateCreated（创建时间）
     */
    @FormUrlEncoded
    @POST("Index/index")
    Call<KidsMenuListEntity> getSearchDataMenu(@Field("url") String url,
                                               @Field("id") String id,
                                               @Field("userID") String userID,
                                               @Field("userKey") String userKey,
                                               @Field("secret") String secret
    );


    @FormUrlEncoded
    @POST("Index/index")
    Call<SearchKeyEntity> getSearchEnter(@Field("url") String url,
                                         @Field("userID") String userID,
                                         @Field("userKey") String userKey,
                                         @Field("keyWords") String keyWords,
                                         @Field("siteId") String siteId,
                                         @Field("pageIndex") int pageIndex,
                                         @Field("secret") String secret);


    /**
     * 获取收藏列表
     *
     * @param url--- /Index/FavList
     * @param userID
     * @param userKey
     * @param secret
     * @return  DataName(文件名称)/DataType(文件类型描述)/DataUrl（文件地址）/Size(文件大小) /FileName(文件类型)/FavId(文件ID)
     */
    @FormUrlEncoded
    @POST("Index/index")
    Call<CollectEntity> getCollectList(@Field("url") String url,
                                       @Field("userID") String userID,
                                       @Field("userKey") String userKey,
                                       @Field("pageIndex") int pageIndex,
                                       @Field("secret") String secret);



    /**
     * 删除收藏
     *
     * @param url--- /Index/FavList
     * @param userID
     * @param userKey
     * @param favId
     * @param secret
     * @return  DataName(文件名称)/DataType(文件类型描述)/DataUrl（文件地址）/Size(文件大小) /FileName(文件类型)/FavId(文件ID)
     */

    @FormUrlEncoded
    @POST("Index/index")
    Call<CollectEntity> delCollectList(@Field("url") String url,
                                       @Field("userID") String userID,
                                       @Field("userKey") String userKey,
                                       @Field("favId") String favId,
                                       @Field("secret") String secret);


    /**
     * 应用版本更新
     *
     * @param url---/Index/UpgradeClientVer
     * @param userID
     * @param userKey
     * @param version
     * @param secret
     * @return NewVersionName(新版本名称)/回传参数DownloadUrl(下载文件地址）/DateCreated(创建时间)/Description（更新关键描述）
     */
    @FormUrlEncoded
    @POST("Index/index")
    Call<UpdateVerEntity> updateApk(@Field("url") String url,
                                    @Field("userID") String userID,
                                    @Field("userKey") String userKey,
                                    @Field("version") String version,
                                    @Field("secret") String secret);



    /**
     * 密码修改接口
     *
     * @param url---
     * @param userID
     * @param userKey
     * @param oldPass
     * @param newPass
     * @param secret
     * @return
     */
    @FormUrlEncoded
    @POST("Index/index")
    Call<PassWordEntity> changePass(@Field("url") String url,
                                    @Field("userID") String userID,
                                    @Field("userKey") String userKey,
                                    @Field("oldPass") String oldPass,
                                    @Field("newPass") String newPass,
                                    @Field("secret") String secret);


    /**
     * 修改密码/获取描述
     *
     * @param url---/Index/UpgradeClientDescription
     * @param userID
     * @param userKey
     * @param secret
     * @return SoftwareDescription/
     */
    @FormUrlEncoded
    @POST("Index/index")
    Call<SoftwareEntity> softwareDescription(@Field("url") String url,
                                             @Field("userID") String userID,
                                             @Field("userKey") String userKey,
                                             @Field("secret") String secret);


    /**
     * 意见反馈
     *
     * @param url--- /Index/feedback
     * @param userID
     * @param userKey
     * @param content
     * @param secret
     * @return
     */
    @FormUrlEncoded
    @POST("Index/index")
    Call<FeedEntity> feedBack(@Field("url") String url,
                              @Field("userID") String userID,
                              @Field("userKey") String userKey,
                              @Field("content") String content,
                              @Field("secret") String secret);



    /**
     * 选择筛选
     *
     * @param url
     * @param id
     * @param userID
     * @param userKey
     * @param year
     * @param month
     * @param pageIndex
     * @param secret
     * @return DataName(文件名称)/DataUrl（文件地址）/DataSiteName(栏目名称)/
     */
    @FormUrlEncoded
    @POST("Index/index")
    Call<KidsMenuListEntity> getChooseMenuList(@Field("url") String url,
                                               @Field("id") String id,
                                               @Field("userID") String userID,
                                               @Field("userKey") String userKey,
                                               @Field("year") String year,
                                               @Field("month") String month,
                                               @Field("pageIndex") int pageIndex,
                                               @Field("secret") String secret
    );



}
