/*
 * JAX-WS port interface for the gateway's SOAP operations, in document/literal wrapped style. For
 * each call the runtime packs the Java parameters into the RequestWrapper class, sends it with the
 * given SOAPAction, and returns the result element taken out of the ResponseWrapper class. Both
 * operations send RegCode, TimeStamp and Sign, and SMSReceive adds Mobile and Content.
 * ObjectFactory is listed so that JAXB knows the package's element types when it binds these
 * wrappers.
 */
package com.allator.gateway.sms.eims;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * sms_gatewaySoap 端口（document/literal wrapped）。
 */
@WebService(name = "sms_gatewaySoap", targetNamespace = "http://tempuri.org/")
@XmlSeeAlso({ ObjectFactory.class })
public interface SmsGatewaySoap {

	// The five parameters fill the SMSReceive wrapper in declared order, and each WebParam name
	// must match an XmlElement name on that class, or the value is not carried over.
	@WebMethod(operationName = "SMSReceive", action = "http://tempuri.org/SMSReceive")
	@WebResult(name = "SMSReceiveResult", targetNamespace = "http://tempuri.org/")
	@RequestWrapper(localName = "SMSReceive", targetNamespace = "http://tempuri.org/", className = "com.allator.gateway.sms.eims.SMSReceive")
	@ResponseWrapper(localName = "SMSReceiveResponse", targetNamespace = "http://tempuri.org/", className = "com.allator.gateway.sms.eims.SMSReceiveResponse")
	public SMSReceiveResponse.SMSReceiveResult smsReceive(
			@WebParam(name = "RegCode", targetNamespace = "http://tempuri.org/") String regCode,
			@WebParam(name = "TimeStamp", targetNamespace = "http://tempuri.org/") String timeStamp,
			@WebParam(name = "Sign", targetNamespace = "http://tempuri.org/") String sign,
			@WebParam(name = "Mobile", targetNamespace = "http://tempuri.org/") String mobile,
			@WebParam(name = "Content", targetNamespace = "http://tempuri.org/") String content);

	// QueryBalance sends only the three credential elements, and the answer is the
	// QueryBalanceResult element unwrapped from QueryBalanceResponse.
	@WebMethod(operationName = "QueryBalance", action = "http://tempuri.org/QueryBalance")
	@WebResult(name = "QueryBalanceResult", targetNamespace = "http://tempuri.org/")
	@RequestWrapper(localName = "QueryBalance", targetNamespace = "http://tempuri.org/", className = "com.allator.gateway.sms.eims.QueryBalance")
	@ResponseWrapper(localName = "QueryBalanceResponse", targetNamespace = "http://tempuri.org/", className = "com.allator.gateway.sms.eims.QueryBalanceResponse")
	public QueryBalanceResponse.QueryBalanceResult queryBalance(
			@WebParam(name = "RegCode", targetNamespace = "http://tempuri.org/") String regCode,
			@WebParam(name = "TimeStamp", targetNamespace = "http://tempuri.org/") String timeStamp,
			@WebParam(name = "Sign", targetNamespace = "http://tempuri.org/") String sign);

}
