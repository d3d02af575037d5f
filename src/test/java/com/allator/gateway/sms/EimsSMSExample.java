package com.allator.gateway.sms;

import stubs.SmsGatewayStandIn;

/** Sends an SMS to two numbers through the gateway's stand-in, then asks for the balance. */
public class EimsSMSExample {

    public static void main(String[] args) throws Exception {
        SmsGatewayStandIn gateway = SmsGatewayStandIn.start();
        gateway.addAccount("DEMO-REG", "demo-key", 100);
        System.setProperty("eims.sms.url", gateway.wsdlUrl());
        System.out.println("send: " + EimsSMS.send("DEMO-REG", "demo-key", "13800000001,13800000002", "您的验证码是 123456"));
        System.out.println("balance: " + EimsSMS.getBalance("DEMO-REG", "demo-key"));
        gateway.stop();
    }
}
