/*
 * Groups one DuserinfoInfo with a list of DEmployeeInfo and an int count, and can expand them into
 * one DEmployeeInfoChange per list element.
 */
package com.obvizo.rda.entity;

import com.obvizo.entity.DuserinfoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机个人员工关联表
 */

public class MyDEmployeeInfo {
    private DuserinfoInfo duserinfoInfo;
    private List<DEmployeeInfo> list;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int aprCount;

    public DuserinfoInfo getDuserinfoInfo() {
        return duserinfoInfo;
    }

    public void setDuserinfoInfo(DuserinfoInfo duserinfoInfo) {
        this.duserinfoInfo = duserinfoInfo;
    }

    public List<DEmployeeInfo> getList() {
        return list;
    }

    public void setList(List<DEmployeeInfo> list) {
        this.list = list;
    }

    public int getAprCount() {
        return aprCount;
    }

    public void setAprCount(int aprCount) {
        this.aprCount = aprCount;
    }

    /**
     * Keeps list order and size, and every result shares the same duserinfoInfo reference, which
     * may be null. An empty list gives an empty result; a null list throws NullPointerException in
     * the loop.
     */
    public List<DEmployeeInfoChange> getDEmployeeChange(){
        List<DEmployeeInfoChange> changeInfo = new ArrayList<>();
        for (DEmployeeInfo info :list){
            DEmployeeInfoChange demploychange = new DEmployeeInfoChange();
            demploychange.setDUserinfoInfo(duserinfoInfo);
            demploychange.setEmployeeInfo(info);
            changeInfo.add(demploychange);
        }
        return changeInfo;
    }
}
