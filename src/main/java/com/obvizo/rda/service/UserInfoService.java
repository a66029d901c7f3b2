package com.obvizo.rda.service;

import android.content.Context;

import com.obvizo.base.BaseService;
import com.obvizo.entity.Accusation;
import com.obvizo.entity.DcustomerInfo;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.entity.CarInformation;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.SysFlowInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.UserInfoHttp;
import com.google.inject.ImplementedBy;

import java.util.ArrayList;

/**
 * Doc:实体类CURD接口
 * 
 */
@ImplementedBy( UserInfoHttp.class )
public interface UserInfoService extends BaseService{
	//根据赠礼编码获取积分赠礼人，赠礼金额，被赠礼人信息信息
	void getInfoCountByGuid(String userGuid);

	//验证验证码是否存在
	void validateCodeTime(String checkCode, String phoneNum);

	/**
     * 修改资料
     * @param UserInfoEntity
     */
    void UpdateUserInfo(UserInfo  UserInfoEntity);
    
    /**
     *  获取基本的用户信息
     * @param user_id
     */
    void GetUserInfoByIDOrMobile(String user_id,String order_type);
    
    /**
     * Both arguments are Strings, so adUserID and remoUserID can be swapped without a compile error.
     * Keep their order as declared.
     */
    void GetInfoAndRel(String adUserID, String remoUserID);
    /**
     * Takes an Android Context besides contactsJsonArray, so it can be called only where a Context
     * exists.
     */
    void METHOD_GetCLContacts(String contactsJsonArray, Context mContext);


    //新获取推荐好友 列表。
	void getRecommendFriendNewV2(String userGuid, String longitude, String latitude, String user_sex, String pagenum);

	//获取推荐好友列表
	void getRecommendFriend(String userGuid,String longitude,String latitude);
	/**
     * 等级获取 和 升级
     * @param user_id
     */
    void GetCLRelPerson(String user_id, Context mContext);
    /**
     * 查询汽车品牌
     */
    void selectCarBrand();

    /**
     * 选择汽车品牌下的车型.
     * @param condition
     */

    void selectCarVehicle(String condition);
    /**
     * 根据车辆品牌查询车辆信息
     * @param brandId
     */
	void selectCarInfoByBrand(String brandId);
    /**
     * 修改密码
     * @param _mobile
     * @param passewd
     */
    void UpdatePwd(String _mobile,String passewd);
    
    /**
     * VerfCode 验证码
     * @param code
     * @param mobile
     */
    void GetCheckCode(String code, String mobile, String mobileId);
    /**
     * VerfCode 验证码
     * @param code
     * //忘记密码
     */
    void GetCheckCodeByModifyPw(String code, String _mobile, String mobileId);
    /**
     * VerfCode 验证码
     * @param _mobile
     * @param _code
     */
    void VerfCodeByMobile(String _mobile, String _code);
    
    /**
     * 根据GUID获取基本的用户信息
     * @param UserID
     */
    void GetUserInfoByGuid(String UserID);
    
    /**
     * A second parameterless brand query alongside selectCarBrand. They are separate methods, so
     * changing one does not change the other.
     */
    void GetCarBrand();//获取车的品牌
    
    /**
     * Takes no arguments, so it cannot be narrowed to one brand. selectCarVehicle and
     * selectCarInfoByBrand take a condition or brandId for that.
     */
    void GetCarBrandVersion();//获取车的版本
    /**
     * 上传图片
     */
    void UploadIcon(String filePath);
    
    //上传私有照片
    void LoadPrivatePic(final String userGuid, final String type);

    //查询可上传数量
    void CanUploadCount(String userId, String type);
    
    /**
     * 删除图片地址
     * @param url
     * PicPri
     * PicAlb
     * */
    void DeletePicByUrl(String url);
    
    /**
     * 通过图片二进制读取信息
     * @param userGuid
     * @param albumType
     * */
    void GetPicByBase64(String userGuid, String albumType);
    
    /**
     * 获取汽车 玩 username pwd 
     * @param userid
     */
    void LoadPersonInfo(String userid);
    
    /**
     * 设置用户信息
     * @param para
     */
    void SetUserInfo(UserInfo para);
    
    /**
     * 用户登陆
     * @param mcontext
     * @param userid
     * @param pwd
     * @param outSystem 开发版本
     */
    void SetUserLogin(Context mcontext,String userid, String pwd, String outSystem);
    /*设置用户及车辆信息*/
    void SetUserInfoCar(UserInfo userInfo, RUserCar car);
    /*设置汽车*/
    void SetUserCarInfo(RUserCar car);

    /*  设置加为好友  */
    void AddFriend(SysFlowInfo sysFlowInfo, ArrayList<SysFlowDetail> arrayList);

    /* 删除好友 */
    void DeleteFriend(String guidUser, String guidFriend);

    /* 获取所有好友列表基本信息 */
    void GetAllFriendList(String userClid);

    /* 门店查询查询 */
    void Query4sStore(DuserinfoInfo info);
    /**
     * Takes a DcustomerInfo, while Query4sStore takes a DuserinfoInfo. The two entity types are
     * not interchangeable.
     */
    void QueryMy4sStore(DcustomerInfo pojo);

    // 添加门店接口（保存、修改）  BatchImport
    void Add4sStore(DcustomerInfo shopItem);

    //获取横幅列表
    void getBannerListTemp(String location);

    //设置用户图像
	void SetUserIcon(String user_id, String userImg);

    //设置举报接口
    void SetReportInfo(Accusation accu);

    //判断能否举报
    void IsAbleReport(Accusation accu);

    //获取菜单栏活动划屏图片
    void getFindFunBanner();
    //根据版本号获取版本信息。
    void getVersionInfoByVersionNum(String versionNum);

    //获取我的4s店信息
    void getMy4SInfo(String dUserInfoId);//获取 4s 店信息

    //根据4S店id获取4s店消息。
    void get4SInfoMsg(String user_id, String longitude, String latitude, String citycode);

    //获取支持服务的车型品牌
    void getPayCarBrand(String user_id);

    //更新好友列表
    void GetAllFriendListForUpdate(String user_id, Context c);

    /*根据车品牌获取订阅信息*/
    void selectInformationCount(String userId);

    /**
     * carInformationController and carInformationfavourable both take a CarInformation, so passing
     * the object to the wrong one still compiles.
     */
    void carInformationController(CarInformation carInformation);
    void carInformationfavourable(CarInformation ceinformation);
    //关注车辆品牌  - relationcar
    void addFollow(RUserCar pojo);
    //取消关注
    void deleteCarFollow(String id);
}
