/*
 * Member profile model: one UserInfo plus eight separate lists of MemberDataInfo, one for each
 * kind of verification (education, marriage, work, income, net assets, car, house and relatives).
 * Each list has a plain getter and setter with no copying or null checks. A list is therefore null
 * until its setter runs, and callers share the same list object this class holds.
 */
package com.renrerio.jsh.entites;

import java.util.List;

/**
 * 专题详情
 */
public class MemberDetailsInfo {

    /**
     * userInfo is independent of the verification lists, and setting it leaves them untouched.
     */
    private UserInfo userInfo;
    // 学历认证
    private List<MemberDataInfo> education;
    // 婚姻认证
    private List<MemberDataInfo> marital;
    // 工作认证
    private List<MemberDataInfo> workExperience;
    // 月收入认证
    private List<MemberDataInfo> annualIncome;
    // 净资产认证
    private List<MemberDataInfo> netAssets;
    // 车产认证
    private List<MemberDataInfo> car;
    // 房产认证
    private List<MemberDataInfo> house;
    // 亲友关系认证
    private List<MemberDataInfo> relationship;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the stored list as is, and it is null until setEducation is called. The other
     * verification getters behave the same way, so check for null before iterating.
     */
    public List<MemberDataInfo> getEducation() {
        return education;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list also
     * change what getEducation returns.
     */
    public void setEducation(List<MemberDataInfo> education) {
        this.education = education;
    }

    public List<MemberDataInfo> getMarital() {
        return marital;
    }

    public void setMarital(List<MemberDataInfo> marital) {
        this.marital = marital;
    }

    public List<MemberDataInfo> getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(List<MemberDataInfo> workExperience) {
        this.workExperience = workExperience;
    }

    public List<MemberDataInfo> getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(List<MemberDataInfo> annualIncome) {
        this.annualIncome = annualIncome;
    }

    public List<MemberDataInfo> getNetAssets() {
        return netAssets;
    }

    public void setNetAssets(List<MemberDataInfo> netAssets) {
        this.netAssets = netAssets;
    }

    public List<MemberDataInfo> getCar() {
        return car;
    }

    public void setCar(List<MemberDataInfo> car) {
        this.car = car;
    }

    public List<MemberDataInfo> getHouse() {
        return house;
    }

    public void setHouse(List<MemberDataInfo> house) {
        this.house = house;
    }

    /**
     * The relatives list follows the same pattern as the others: it is null until set and shared
     * by reference after that.
     */
    public List<MemberDataInfo> getRelationship() {
        return relationship;
    }

    public void setRelationship(List<MemberDataInfo> relationship) {
        this.relationship = relationship;
    }


}
