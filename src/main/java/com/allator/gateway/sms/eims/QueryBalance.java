package com.allator.gateway.sms.eims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * QueryBalance complex type的 Java 类。
 * 
 * <p>
 * 以下模式片段指定包含在此类中的预期内容。
 * 
 * <pre>
 * &lt;complexType name="QueryBalance">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="RegCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TimeStamp" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Sign" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "regCode", "timeStamp", "sign" })
@XmlRootElement(name = "QueryBalance")
public class QueryBalance {

	@XmlElement(name = "RegCode")
	protected String regCode;
	@XmlElement(name = "TimeStamp")
	protected String timeStamp;
	@XmlElement(name = "Sign")
	protected String sign;

	/**
	 * 获取regCode属性的值。
	 * 
	 * @return possible object is {@link String }
	 */
	public String getRegCode() {
		return regCode;
	}

	/**
	 * 设置regCode属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setRegCode(String value) {
		this.regCode = value;
	}

	/**
	 * 获取timeStamp属性的值。
	 * 
	 * @return possible object is {@link String }
	 */
	public String getTimeStamp() {
		return timeStamp;
	}

	/**
	 * 设置timeStamp属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setTimeStamp(String value) {
		this.timeStamp = value;
	}

	/**
	 * 获取sign属性的值。
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSign() {
		return sign;
	}

	/**
	 * 设置sign属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setSign(String value) {
		this.sign = value;
	}

}
