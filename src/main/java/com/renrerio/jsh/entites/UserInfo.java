/*
 * Holds member profile answers as integer option codes plus an emergency contact's name and
 * mobile. Each code field corresponds to a MemberDataInfo code for its category, and the accessors
 * store values without checks.
 */
package com.renrerio.jsh.entites;

/**
 * 会员资料(各项为资料选项的代码)
 */
public class UserInfo {
	/**
	 * An unset int reads 0, so an unset field cannot be told apart from a real option code 0 if
	 * the option list uses one.
	 */
	private int education; // 学历
	private int marital; // 婚姻
	private int workExperience; // 工作年限
	private int annualIncome; // 年收入
	private int netAsset; // 净资产
	private int car; // 车产
	private int house; // 房产
	/**
	 * The relationship is a code like the other answers, while the contact's name and mobile are
	 * free text.
	 */
	private int emergencyContactType; // 紧急联系人关系
	private String emergencyContactName; // 紧急联系人姓名
	/**
	 * Not checked here; LoginManager.isMobiPhoneNum is one available check, accepting 11 digits
	 * that start with 1 followed by a digit from 3 to 9.
	 */
	private String emergencyContactMobile; // 紧急联系人手机

	public int getEducation() {
		return education;
	}

	public void setEducation(int education) {
		this.education = education;
	}

	public int getMarital() {
		return marital;
	}

	public void setMarital(int marital) {
		this.marital = marital;
	}

	public int getWorkExperience() {
		return workExperience;
	}

	public void setWorkExperience(int workExperience) {
		this.workExperience = workExperience;
	}

	public int getAnnualIncome() {
		return annualIncome;
	}

	public void setAnnualIncome(int annualIncome) {
		this.annualIncome = annualIncome;
	}

	public int getNetAsset() {
		return netAsset;
	}

	public void setNetAsset(int netAsset) {
		this.netAsset = netAsset;
	}

	public int getCar() {
		return car;
	}

	public void setCar(int car) {
		this.car = car;
	}

	public int getHouse() {
		return house;
	}

	public void setHouse(int house) {
		this.house = house;
	}

	public int getEmergencyContactType() {
		return emergencyContactType;
	}

	public void setEmergencyContactType(int emergencyContactType) {
		this.emergencyContactType = emergencyContactType;
	}

	public String getEmergencyContactName() {
		return emergencyContactName;
	}

	public void setEmergencyContactName(String emergencyContactName) {
		this.emergencyContactName = emergencyContactName;
	}

	public String getEmergencyContactMobile() {
		return emergencyContactMobile;
	}

	public void setEmergencyContactMobile(String emergencyContactMobile) {
		this.emergencyContactMobile = emergencyContactMobile;
	}
}
