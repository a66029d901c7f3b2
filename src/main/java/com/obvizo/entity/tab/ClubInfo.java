/*
 * Row entity that afinal's SQLite annotations map to the CLUBINFO_TABLE table, keyed by id.
 * Besides an image URL, name, distance and service type, it holds three fixed, numbered slots each
 * for club id, club name and club info. All are Strings with plain getters and setters.
 */
package com.obvizo.entity.tab;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "CLUBINFO_TABLE")
public class ClubInfo {

    private String imgUrl;
    private String name;
    /**
     * Distance is text with no unit or numeric parsing here, so sorting it as stored compares
     * characters, not numbers: "10" sorts before "9".
     */
    private String distance;
    private String clubInfo1;
    private String clubInfo2;
    private String clubInfo3;

    @Id
    private String id;
    /**
     * The suffixes 1 to 3 give exactly three slots. Nothing in this class links clubName1 to
     * clubId1 or clubInfo1, so callers must keep each numbered set aligned. A fourth club has no
     * place without new fields.
     */
    private String clubName1;
    private String clubName2;
    private String clubName3;

    private String serviceType;
    private String clubId1;
    private String clubId2;
    private String clubId3;


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getClubInfo1() {
        return clubInfo1;
    }

    public void setClubInfo1(String clubInfo1) {
        this.clubInfo1 = clubInfo1;
    }

    public String getClubInfo2() {
        return clubInfo2;
    }

    public void setClubInfo2(String clubInfo2) {
        this.clubInfo2 = clubInfo2;
    }

    public String getClubInfo3() {
        return clubInfo3;
    }

    public void setClubInfo3(String clubInfo3) {
        this.clubInfo3 = clubInfo3;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClubName1() {
        return clubName1;
    }

    public void setClubName1(String clubName1) {
        this.clubName1 = clubName1;
    }

    public String getClubName2() {
        return clubName2;
    }

    public void setClubName2(String clubName2) {
        this.clubName2 = clubName2;
    }

    public String getClubName3() {
        return clubName3;
    }

    public void setClubName3(String clubName3) {
        this.clubName3 = clubName3;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getClubId1() {
        return clubId1;
    }

    public void setClubId1(String clubId1) {
        this.clubId1 = clubId1;
    }

    public String getClubId2() {
        return clubId2;
    }

    public void setClubId2(String clubId2) {
        this.clubId2 = clubId2;
    }

    public String getClubId3() {
        return clubId3;
    }

    public void setClubId3(String clubId3) {
        this.clubId3 = clubId3;
    }
}
