/*
 * Sends text messages and reads the account balance through a SOAP SMS gateway, returning either a
 * result string or text that starts with "ERROR：". Both public methods take the same path: take
 * the current time, sign the request with an MD5 digest of its fields followed by the channel key,
 * get the endpoint from the eims.sms.url system property or a default, call the gateway, then read
 * a status node from the reply. A bad URL or a failed service call becomes a returned error string
 * instead of a thrown exception.
 */
package com.allator.gateway.sms;

import com.allator.Convert;
import com.allator.gateway.sms.eims.QueryBalanceResponse;
import com.allator.gateway.sms.eims.SMSReceiveResponse;
import com.allator.gateway.sms.eims.SmsGateway;
import com.allator.gateway.sms.eims.SmsGatewaySoap;
import com.allator.security.Encrypt;
import com.sun.org.apache.xerces.internal.dom.ElementNSImpl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EimsSMS {

	/**
	 * 发送短消息
	 * 
	 * @param regCode 注册码，注册序列号
	 * @param key     通道密码
	 * @param mobile  手机号码
	 * @param content 短信的内容
	 */
	public static String send(String regCode, String key, String mobile, String content) {
		String timeStamp = Convert.dateToStr(new Date(), "");
		// The digest covers registration code, timestamp, mobile and content in that order, with
		// the key last; the same timeStamp value is passed to smsReceive along with it.
		String sign = Encrypt.MD5(regCode + timeStamp + mobile + content + key, "utf-8");
		URL url;
		try {
			url = new URL(System.getProperty("eims.sms.url", "http://sms.gateway.example/sms_gateway.asmx?wsdl"));
		} catch (MalformedURLException e) {
			return "ERROR：" + e.getMessage();
		}
		SMSReceiveResponse.SMSReceiveResult result;
		try {
			SmsGateway gate = new SmsGateway(url);
			SmsGatewaySoap smsGatewaySoap = gate.getSmsGatewaySoap();
			result = smsGatewaySoap.smsReceive(regCode, timeStamp, sign, mobile, content);
		} catch (Exception e) {
			return "ERROR：" + e.getMessage();
		}
		ElementNSImpl xmlOrg = (ElementNSImpl) result.getAny();
		// The reply element's first child holds the result nodes; node 0 is the status, whose
		// first child is a numeric code and whose second is a message.
		Node errNode = xmlOrg.getFirstChild().getChildNodes().item(0);
		int err = Convert.strToInt(errNode.getChildNodes().item(0).getTextContent(), -1);
		// A negative code, including the -1 fallback given to strToInt, is returned as the message
		// plus the code, e.g. "ERROR：msg(-3)。".
		if (err < 0) {
			return "ERROR：" + errNode.getChildNodes().item(1).getTextContent() + "(" + err + ")。";
		} else {
			return getSuccessSentData(xmlOrg.getFirstChild().getChildNodes());
		}
	}

	/**
	 * Skips node 0, the status node, and makes a row from the first two children of each later
	 * node. For nodes [status, a, b] it yields two rows; with only the status node it yields an
	 * empty sent element.
	 */
	private static String getSuccessSentData(NodeList resultNodes) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<sent>");
		if (resultNodes.getLength() >= 2) {
			for (int i = 1; i < resultNodes.getLength(); i++) {
				sb.append("<row>");
				NodeList xmlRows = resultNodes.item(i).getChildNodes();
				sb.append("<id>" + xmlRows.item(0).getTextContent() + "</id>");
				sb.append("<to>" + xmlRows.item(1).getTextContent() + "</to>");
				sb.append("</row>");
			}
		}
		sb.append("</sent>");
		return sb.toString();
	}

	/**
	 * 获取短信余额
	 * 
	 * @param regCode 注册码，注册序列号
	 * @param key     通道密码
	 */
	public static String getBalance(String regCode, String key) {
		String timeStamp = Convert.dateToStr(new Date(), "");
		// Balance requests sign only the registration code, timestamp and key.
		String sign = Encrypt.MD5(regCode + timeStamp + key, "utf-8");
		URL url;
		try {
			url = new URL(System.getProperty("eims.sms.url", "http://sms.gateway.example/sms_gateway.asmx?wsdl"));
		} catch (MalformedURLException e) {
			return "ERROR：" + e.getMessage();
		}
		QueryBalanceResponse.QueryBalanceResult result;
		try {
			SmsGateway gate = new SmsGateway(url);
			SmsGatewaySoap smsGatewaySoap = gate.getSmsGatewaySoap();
			result = smsGatewaySoap.queryBalance(regCode, timeStamp, sign);
		} catch (Exception e) {
			return "ERROR：" + e.getMessage();
		}
		ElementNSImpl xmlOrg = (ElementNSImpl) result.getAny();
		Node errNode = xmlOrg.getFirstChild().getChildNodes().item(0);
		int err = Convert.strToInt(errNode.getChildNodes().item(0).getTextContent(), -1);
		if (err < 0) {
			return "ERROR：" + errNode.getChildNodes().item(1).getTextContent() + "(" + err + ")。";
		} else {
			// On success the balance is the text of the first child of the node after the status
			// node.
			return xmlOrg.getFirstChild().getChildNodes().item(1).getChildNodes().item(0).getTextContent();
		}
	}

}
