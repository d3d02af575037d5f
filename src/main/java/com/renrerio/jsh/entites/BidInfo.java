/*
 * Holder for borrower profile fields, each with a getter and a setter. All eleven fields are
 * Strings, including age, income and net assets, so values are kept exactly as received and no
 * number parsing or formatting happens here.
 */
package com.renrerio.jsh.entites;

/**
 * 借款人信息
 */
public class BidInfo {
	private String realityName; // 姓名
	private String creditLevelId; // 信用等级
	private String sex; // 性别
	/**
	 * Age stays a String, so any arithmetic on it needs parsing at the call site.
	 */
	private String age; // 年龄
	private String education; // 学历
	private String marital; // 婚姻
	private String workExperience; // 工作年限
	private String house; // 房产
	private String car; // 车产
	/**
	 * Money amounts are Strings too, shown as given; comparing or summing them needs conversion
	 * first.
	 */
	private String annualIncome; // 年收入
	private String netAsset; // 净资产

	public String getRealityName() {
		return realityName;
	}

	public void setRealityName(String realityName) {
		this.realityName = realityName;
	}

	public String getCreditLevelId() {
		return creditLevelId;
	}

	public void setCreditLevelId(String creditLevelId) {
		this.creditLevelId = creditLevelId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getMarital() {
		return marital;
	}

	public void setMarital(String marital) {
		this.marital = marital;
	}

	public String getWorkExperience() {
		return workExperience;
	}

	public void setWorkExperience(String workExperience) {
		this.workExperience = workExperience;
	}

	public String getHouse() {
		return house;
	}

	public void setHouse(String house) {
		this.house = house;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getAnnualIncome() {
		return annualIncome;
	}

	public void setAnnualIncome(String annualIncome) {
		this.annualIncome = annualIncome;
	}

	public String getNetAsset() {
		return netAsset;
	}

	public void setNetAsset(String netAsset) {
		this.netAsset = netAsset;
	}
}
