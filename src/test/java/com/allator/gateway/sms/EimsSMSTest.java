/*
 * Tests EimsSMS.send and getBalance against a local SMS gateway started before each test and
 * stopped after it. The gateway's WSDL address reaches EimsSMS through the eims.sms.url system
 * property, which is cleared afterwards so no test sees another test's gateway.
 */
package com.allator.gateway.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.SmsGatewayStandIn;

public class EimsSMSTest {

    private SmsGatewayStandIn gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = SmsGatewayStandIn.start();
        gateway.addAccount("REG-1", "key-1", 10);
        System.setProperty("eims.sms.url", gateway.wsdlUrl());
    }

    @After
    public void stopGateway() {
        gateway.stop();
        System.clearProperty("eims.sms.url");
    }

    @Test
    public void sendToTwoNumbersChargesEachAndListsBoth() {
        String sent = EimsSMS.send("REG-1", "key-1", "13800000001,13800000002", "验证码 123456");

        assertTrue(sent, sent.matches("<\\?xml .*\\?><sent><row><id>\\d+</id><to>13800000001</to></row>"
                + "<row><id>\\d+</id><to>13800000002</to></row></sent>"));
        // The balance was 10; two numbers cost one each, leaving 8.
        assertEquals("8", EimsSMS.getBalance("REG-1", "key-1"));
    }

    @Test
    public void wrongKeyOrTooSmallBalanceReturnsTheGatewaysError() {
        assertEquals("ERROR：签名错误(-2)。", EimsSMS.send("REG-1", "wrong", "13800000001", "hi"));
        assertEquals("ERROR：注册码不存在(-1)。", EimsSMS.getBalance("REG-2", "key-1"));
        // Resets REG-1 to a balance of 1, less than the two messages below need.
        gateway.addAccount("REG-1", "key-1", 1);
        assertEquals("ERROR：余额不足(-3)。", EimsSMS.send("REG-1", "key-1", "13800000001,13800000002", "hi"));
        // The failed send took nothing from the balance.
        assertEquals("1", EimsSMS.getBalance("REG-1", "key-1"));
    }

    @Test
    public void unreachableGatewayReturnsErrorText() throws Exception {
        int port;
        // Port 0 asks for a free port; once the socket closes nothing listens there, so both calls
        // fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("eims.sms.url", "http://127.0.0.1:" + port + "/sms_gateway.asmx?wsdl");

        assertTrue(EimsSMS.send("REG-1", "key-1", "13800000001", "hi").startsWith("ERROR："));
        assertTrue(EimsSMS.getBalance("REG-1", "key-1").startsWith("ERROR："));
    }
}
