/*
 * JAXB-bound request wrapper for the SMSReceive SOAP operation, carrying five string elements.
 * Field access maps each field straight to its element, and propOrder fixes the order in which the
 * elements are written. The plain getters and setters let callers fill or read the wrapper without
 * touching XML.
 */
package com.allator.gateway.sms.eims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * SMSReceive complex type的 Java 类：RegCode、TimeStamp、Sign、Mobile、Content。
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "regCode", "timeStamp", "sign", "mobile", "content" })
@XmlRootElement(name = "SMSReceive")
public class SMSReceive {

	// Under FIELD access JAXB reads these fields directly, so the XmlElement names, not the getter
	// names, decide the element names. propOrder must list every mapped field, so a field added
	// here must also be added there.
	@XmlElement(name = "RegCode")
	protected String regCode;
	@XmlElement(name = "TimeStamp")
	protected String timeStamp;
	@XmlElement(name = "Sign")
	protected String sign;
	@XmlElement(name = "Mobile")
	protected String mobile;
	@XmlElement(name = "Content")
	protected String content;

	public String getRegCode() {
		return regCode;
	}

	public void setRegCode(String value) {
		this.regCode = value;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String value) {
		this.timeStamp = value;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String value) {
		this.sign = value;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String value) {
		this.mobile = value;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String value) {
		this.content = value;
	}

}
