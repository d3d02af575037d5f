package com.allator.gateway.sms.eims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * SMSReceiveResponse complex type的 Java 类。
 * 
 * <p>
 * 以下模式片段指定包含在此类中的预期内容。
 * 
 * <pre>
 * &lt;complexType name="SMSReceiveResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SMSReceiveResult">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;any/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "smsReceiveResult" })
@XmlRootElement(name = "SMSReceiveResponse")
public class SMSReceiveResponse {

	@XmlElement(name = "SMSReceiveResult")
	protected SMSReceiveResponse.SMSReceiveResult smsReceiveResult;

	/**
	 * 获取smsReceiveResult属性的值。
	 * 
	 * @return possible object is {@link SMSReceiveResponse.SMSReceiveResult }
	 */
	public SMSReceiveResponse.SMSReceiveResult getSMSReceiveResult() {
		return smsReceiveResult;
	}

	/**
	 * 设置smsReceiveResult属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link SMSReceiveResponse.SMSReceiveResult }
	 */
	public void setSMSReceiveResult(SMSReceiveResponse.SMSReceiveResult value) {
		this.smsReceiveResult = value;
	}

	/**
	 * <p>
	 * 抽取了以下类的 Java 类，以表示此类的内容模型。
	 * 
	 * <p>
	 * 下列模式片段
	 * 指定包含在此类中的预期内容。
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;any/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "any" })
	public static class SMSReceiveResult {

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

}
