/*
 * Pairs one DuserinfoInfo with a list of DRepairType entries. The setter stores the given list
 * reference and the getter returns that same reference, so changes made through either side are
 * shared.
 */
package com.obvizo.entity.tab;

import com.obvizo.entity.DuserinfoInfo;

import java.util.List;

public class DuserinfoInfoBrand {
    private DuserinfoInfo duserinfoInfo;
    private List<DRepairType> repairList;
    public DuserinfoInfo getDuserinfoInfo() {
        return duserinfoInfo;
    }

    public void setDuserinfoInfo(DuserinfoInfo duserinfoInfo) {
        this.duserinfoInfo = duserinfoInfo;
    }

    public List<DRepairType> getRepairList() {
        return repairList;
    }

    public void setRepairList(List<DRepairType> repairList) {
        this.repairList = repairList;
    }
}
