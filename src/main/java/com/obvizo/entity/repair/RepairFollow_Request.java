/*
 * Mutable request bean holding paging, filter, sort, favourite flag, user identifier and
 * coordinate values, each a String with a getter and setter. Nothing here validates, parses or
 * defaults a value. Every field stays null until its setter runs, and any text, numeric or not, is
 * kept exactly as given.
 */
package com.obvizo.entity.repair;

public class RepairFollow_Request {
    /**
     * Page number and row count are kept as text with no range or number check, so a value such as
     * "abc" or "-1" is stored unchanged.
     */
    private String pagenum;
    private String rownum;
    private String serviceName;
    private String dUserInfoName;

    private String area;
    private String assortment;
    private String order;
    private String collectionFlag;
    private String userGuid;

    /**
     * Coordinates are strings too, so no range check applies; a latitude of "200" is accepted as
     * is.
     */
    private String longitude;
    private String latitude;

    private String userInfoIdHead;

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * The lowercase d after get mirrors the field name as written; keep getter and setter names
     * matched if either is renamed.
     */
    public String getdUserInfoName() {
        return dUserInfoName;
    }

    public void setdUserInfoName(String dUserInfoName) {
        this.dUserInfoName = dUserInfoName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAssortment() {
        return assortment;
    }

    public void setAssortment(String assortment) {
        this.assortment = assortment;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getUserInfoIdHead() {
        return userInfoIdHead;
    }

    public void setUserInfoIdHead(String userInfoIdHead) {
        this.userInfoIdHead = userInfoIdHead;
    }

    public String getCollectionFlag() {
        return collectionFlag;
    }

    public void setCollectionFlag(String collectionFlag) {
        this.collectionFlag = collectionFlag;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }
}
