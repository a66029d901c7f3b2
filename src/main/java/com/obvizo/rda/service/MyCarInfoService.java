/*
 * Declares void car, service-shop and recommendation calls, with MyCarInfoHttp as the class Guice
 * injects by default.
 */
package com.obvizo.rda.service;

import android.content.Context;

import com.obvizo.base.BaseService;
import com.obvizo.entity.DClubRecommendInfo;
import com.obvizo.entity.NavigationEntity;
import com.obvizo.rda.entity.CarServiceInfo;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.ViolationCarInfo;
import com.obvizo.rda.http.MyCarInfoHttp;
import com.google.inject.ImplementedBy;

/**
 * Doc:车的实体类CURD接口
 *
 */
@ImplementedBy( MyCarInfoHttp.class )
public interface MyCarInfoService extends BaseService{

    /**
     * Overloaded with the two-argument GetMyCarBrand below; the compiler picks one by whether a
     * Context is passed.
     */
    void GetMyCarBrand(String userGuid);//获取车辆信息

    /**
     * GetCarServiceInfo and getCarServiceInfo differ only in the case of their first letter and in
     * parameter type, so they are separate methods.
     */
    void GetCarServiceInfo(NavigationEntity nav);//获取汽车4S店的信息

    void GetMyCarBrand(String userGuid,Context context); //获取地址信息

    void GetTrafficViolation(ViolationCarInfo pojo);    //违章查询

    void AddCarInfo(RUserCar pojo); //添加车辆

    void getCarServiceInfo(CarServiceInfo info);//查询车辆服务信息

    //查询4S店、维修厂服务信息
    void Get4S_RepairPlantServiceInfo(CarServiceInfo pojo);

    //俱乐部推荐
    void clubRecommendController(DClubRecommendInfo item);

    void seleteRecommendDUserinfo(DClubRecommendInfo info);

    void deleteRecommend(DClubRecommendInfo info);

    void updatePoint(String version);

    //修改车辆
    void UpdateCarInfo(RUserCar carInfo);
}
