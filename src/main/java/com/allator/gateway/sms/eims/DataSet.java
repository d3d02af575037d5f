package com.allator.gateway.sms.eims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * DataSet complex type的 Java 类。
 * 
 * <p>
 * 以下模式片段指定包含在此类中的预期内容。
 * 
 * <pre>
 * &lt;complexType name="DataSet">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;any minOccurs="0"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "any" })
public class DataSet {

	@XmlAnyElement(lax = true)
	protected Object any;

	/**
	 * 获取any属性的值。
	 * 
	 * @return possible object is {@link Object}
	 */
	public Object getAny() {
		return any;
	}

	/**
	 * 设置any属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link Object}
	 */
	public void setAny(Object value) {
		this.any = value;
	}

}
