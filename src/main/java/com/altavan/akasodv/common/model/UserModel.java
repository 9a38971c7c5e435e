/*
 * Serializable holder for a user profile. It carries ids, name, avatar, sex, birthday, country,
 * location and location code, hobbies, a synopsis and a creation time, all as strings behind plain
 * getters and setters. Because every field is a String, and String is serializable, no field
 * prevents the whole object from being written with Java serialization, for example into an Intent
 * extra or a Bundle.
 */
package com.altavan.akasodv.common.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing a field changes that value, and earlier serialized copies then fail to deserialize.
 */
public class UserModel implements Serializable {

    /**
     * birthday and createTime are unparsed strings; no date format is checked here.
     */
    private String birthday;
    private String country;
    private String createTime;
    private String headImg;
    /**
     * hobbys holds a single string; any splitting into separate hobbies happens outside this
     * class.
     */
    private String hobbys;
    private String location;
    private String locationCode;
    private String name;
    /**
     * sex is a String here, while WorkDetailsModel keeps userSex as an int, so a value moved
     * between the two needs conversion.
     */
    private String sex;
    private String uid;
    private String userCode;

    private String userSynopsis;

    public String getBirthday() {
        return birthday;
    }

    public String getCountry() {
        return country;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHobbys() {
        return hobbys;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserSynopsis() {
        return userSynopsis;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHobbys(String hobbys) {
        this.hobbys = hobbys;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserSynopsis(String userSynopsis) {
        this.userSynopsis = userSynopsis;
    }
}
