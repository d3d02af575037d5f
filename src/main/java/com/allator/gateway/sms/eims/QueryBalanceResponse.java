package com.allator.gateway.sms.eims;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * QueryBalanceResponse complex type的 Java 类。
 * 
 * <p>
 * 以下模式片段指定包含在此类中的预期内容。
 * 
 * <pre>
 * &lt;complexType name="QueryBalanceResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="QueryBalanceResult">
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
@XmlType(name = "", propOrder = { "queryBalanceResult" })
@XmlRootElement(name = "QueryBalanceResponse")
public class QueryBalanceResponse {

	@XmlElement(name = "QueryBalanceResult")
	protected QueryBalanceResponse.QueryBalanceResult queryBalanceResult;

	/**
	 * 获取queryBalanceResult属性的值。
	 * 
	 * @return possible object is
	 *         {@link QueryBalanceResponse.QueryBalanceResult }
	 */
	public QueryBalanceResponse.QueryBalanceResult getQueryBalanceResult() {
		return queryBalanceResult;
	}

	/**
	 * 设置queryBalanceResult属性的值。
	 * 
	 * @param value
	 *            allowed object is
	 *            {@link QueryBalanceResponse.QueryBalanceResult }
	 */
	public void setQueryBalanceResult(QueryBalanceResponse.QueryBalanceResult value) {
		this.queryBalanceResult = value;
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
	public static class QueryBalanceResult {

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
