package com.allator.gateway.sms.eims;

import javax.jws.WebService;

/**
 * sms_gatewayHttpGet 端口类型；EimsSMS 只经 sms_gatewaySoap 调用。
 */
@WebService(name = "sms_gatewayHttpGet", targetNamespace = "http://tempuri.org/")
public interface SmsGatewayHttpGet {

}
