/*
 * Holds one DuserinfoInfo and two lists of DuserinfoInfo, and getMyFsList wraps the single entry
 * as a list.
 */
package com.obvizo.rda.entity;

import com.obvizo.entity.DuserinfoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近4店表
 */

public class NearFsInfo {
    private DuserinfoInfo FsInfo;
    private List<DuserinfoInfo> recommendList;
    private List<DuserinfoInfo> FsList;

    public DuserinfoInfo getFsInfo() {
        return FsInfo;
    }

    public void setFsInfo(DuserinfoInfo fsInfo) {
        FsInfo = fsInfo;
    }

    public List<DuserinfoInfo> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<DuserinfoInfo> recommendList) {
        this.recommendList = recommendList;
    }

    public List<DuserinfoInfo> getFsList() {
        return FsList;
    }

    public void setFsList(List<DuserinfoInfo> fsList) {
        FsList = fsList;
    }

    /**
     * Builds a new one-element list on each call when FsInfo is set, and returns null rather than
     * an empty list when it is not, so callers must null-check the result.
     */
    public List<DuserinfoInfo> getMyFsList(){
        List<DuserinfoInfo> list;
            if (FsInfo!=null){
                list = new ArrayList<>();
                list.add(FsInfo);
            }else {
                list=null;
            }
        return list;
    }
}
