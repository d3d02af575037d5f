package stubs;

import com.allator.gateway.sms.eims.QueryBalanceResponse;
import com.allator.gateway.sms.eims.SMSReceiveResponse;
import com.allator.gateway.sms.eims.SmsGatewaySoap;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.Endpoint;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for the EIMS SMS gateway (sms_gateway.asmx), which can't be had here: a JAX-WS endpoint
 * on loopback, service {http://tempuri.org/}sms_gateway, port sms_gatewaySoap. It checks the MD5 sign
 * as EimsSMS makes it, keeps a balance per registration code and charges one unit per number sent.
 * Nothing is delivered to a phone. Replies are a table in a namespace that the ObjectFactory doesn't
 * map: its first row holds the code (negative on error) and message, the rows after it the result.
 */
@WebService(serviceName = "sms_gateway", portName = "sms_gatewaySoap", targetNamespace = "http://tempuri.org/",
        endpointInterface = "com.allator.gateway.sms.eims.SmsGatewaySoap")
public class SmsGatewayStandIn implements SmsGatewaySoap {

    private static final String NS = "urn:eims:sms:table";

    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, Integer> balances = new HashMap<>();
    private HttpServer server;
    private long nextId = 1;

    /** Publishes the endpoint on a free loopback port. */
    public static SmsGatewayStandIn start() throws Exception {
        SmsGatewayStandIn gateway = new SmsGatewayStandIn();
        gateway.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Endpoint.create(gateway).publish(gateway.server.createContext("/sms_gateway.asmx"));
        gateway.server.start();
        return gateway;
    }

    public String wsdlUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sms_gateway.asmx?wsdl";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addAccount(String regCode, String key, int balance) {
        keys.put(regCode, key);
        balances.put(regCode, balance);
    }

    @Override
    public synchronized SMSReceiveResponse.SMSReceiveResult smsReceive(String regCode, String timeStamp, String sign,
            String mobile, String content) {
        SMSReceiveResponse.SMSReceiveResult result = new SMSReceiveResponse.SMSReceiveResult();
        String[] numbers = mobile.split(",");
        Table table = check(regCode, sign, regCode + timeStamp + mobile + content);
        if (table == null && balances.get(regCode) < numbers.length) {
            table = new Table(-3, "余额不足");
        }
        if (table == null) {
            balances.merge(regCode, -numbers.length, Integer::sum);
            table = new Table(0, "发送成功");
            for (String number : numbers) {
                table.row("Id", String.valueOf(nextId++), "Mobile", number.trim());
            }
        }
        result.setAny(table.root);
        return result;
    }

    @Override
    public synchronized QueryBalanceResponse.QueryBalanceResult queryBalance(String regCode, String timeStamp, String sign) {
        QueryBalanceResponse.QueryBalanceResult result = new QueryBalanceResponse.QueryBalanceResult();
        Table table = check(regCode, sign, regCode + timeStamp);
        if (table == null) {
            table = new Table(0, "成功");
            table.row("Balance", String.valueOf(balances.get(regCode)));
        }
        result.setAny(table.root);
        return result;
    }

    /** The error table for an unknown registration code or a wrong sign, else null. */
    private Table check(String regCode, String sign, String signed) {
        String key = keys.get(regCode);
        if (key == null) {
            return new Table(-1, "注册码不存在");
        }
        if (!md5(signed + key).equalsIgnoreCase(sign)) {
            return new Table(-2, "签名错误");
        }
        return null;
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** &lt;Result&gt;&lt;Table&gt;&lt;Row&gt;code, message&lt;/Row&gt;&lt;Row&gt;…&lt;/Row&gt;&lt;/Table&gt;&lt;/Result&gt; */
    private static class Table {
        final Element root;
        final Element table;

        Table(int code, String message) {
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                root = doc.createElementNS(NS, "Result");
                table = doc.createElementNS(NS, "Table");
                root.appendChild(table);
                row("Code", String.valueOf(code), "Message", message);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        void row(String... namesAndValues) {
            Document doc = root.getOwnerDocument();
            Element row = doc.createElementNS(NS, "Row");
            for (int i = 0; i < namesAndValues.length; i += 2) {
                Element cell = doc.createElementNS(NS, namesAndValues[i]);
                cell.setTextContent(namesAndValues[i + 1]);
                row.appendChild(cell);
            }
            table.appendChild(row);
        }
    }
}
