package com.allator.gateway.sms.eims;

import javax.jws.WebService;

/**
 * sms_gatewayHttpPost 端口类型；EimsSMS 只经 sms_gatewaySoap 调用。
 */
@WebService(name = "sms_gatewayHttpPost", targetNamespace = "http://tempuri.org/")
public interface SmsGatewayHttpPost {

}
