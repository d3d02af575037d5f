package com.allator.gateway.sms.eims;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "sms_gateway", wsdlLocation = "file:/Users/developer/Desktop/sms_gateway.asmx.wsdl", targetNamespace = "http://tempuri.org/")
public class SmsGateway extends Service {

	private final static QName SMSGATEWAY_QNAME = new QName("http://tempuri.org/", "sms_gateway");
	private final static URL SMSGATEWAY_WSDL_LOCATION;
	private final static WebServiceException SMSGATEWAY_EXCEPTION;

	static {
		URL url = null;
		WebServiceException e = null;
		try {
			url = new URL("file:/Users/developer/Desktop/sms_gateway.asmx.wsdl");
		} catch (MalformedURLException ex) {
			e = new WebServiceException(ex);
		}
		SMSGATEWAY_WSDL_LOCATION = url;
		SMSGATEWAY_EXCEPTION = e;
	}

	public SmsGateway() {
		super(__getWsdlLocation(), SMSGATEWAY_QNAME);
	}

	public SmsGateway(URL wsdlLocation) {
		super(wsdlLocation, SMSGATEWAY_QNAME);
	}

	public SmsGateway(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	/**
	 * 
	 * @return returns SmsGatewaySoap
	 */
	@WebEndpoint(name = "sms_gatewaySoap")
	public SmsGatewaySoap getSmsGatewaySoap() {
		return super.getPort(new QName("http://tempuri.org/", "sms_gatewaySoap"), SmsGatewaySoap.class);
	}

	/**
	 * 
	 * @param features
	 *            A list of {@link javax.xml.ws.WebServiceFeature} to configure the
	 *            proxy/port. This parameter replaces any default
	 *            WebServiceFeatures for the proxy/port maintained in the WSDL.
	 *            Supported features not in the
	 *            <code>features</code> parameter will have their
	 *            default values.
	 * @return returns SmsGatewaySoap
	 */
	@WebEndpoint(name = "sms_gatewaySoap")
	public SmsGatewaySoap getSmsGatewaySoap(WebServiceFeature... features) {
		return super.getPort(new QName("http://tempuri.org/", "sms_gatewaySoap"), SmsGatewaySoap.class, features);
	}

	/**
	 * 
	 * @return returns SmsGatewaySoap
	 */
	@WebEndpoint(name = "sms_gatewaySoap12")
	public SmsGatewaySoap getSmsGatewaySoap12() {
		return super.getPort(new QName("http://tempuri.org/", "sms_gatewaySoap12"), SmsGatewaySoap.class);
	}

	/**
	 * 
	 * @param features
	 *            A list of {@link javax.xml.ws.WebServiceFeature} to configure the
	 *            proxy/port. This parameter replaces any default
	 *            WebServiceFeatures for the proxy/port maintained in the WSDL.
	 *            Supported features not in the
	 *            <code>features</code> parameter will have their
	 *            default values.
	 * @return returns SmsGatewaySoap
	 */
	@WebEndpoint(name = "sms_gatewaySoap12")
	public SmsGatewaySoap getSmsGatewaySoap12(WebServiceFeature... features) {
		return super.getPort(new QName("http://tempuri.org/", "sms_gatewaySoap12"), SmsGatewaySoap.class, features);
	}

	/**
	 * 
	 * @return returns SmsGatewayHttpGet
	 */
	@WebEndpoint(name = "sms_gatewayHttpGet")
	public SmsGatewayHttpGet getSmsGatewayHttpGet() {
		return super.getPort(new QName("http://tempuri.org/", "sms_gatewayHttpGet"), SmsGatewayHttpGet.class);
	}

	/**
	 * 
	 * @param features
	 *            A list of {@link javax.xml.ws.WebServiceFeature} to configure the
	 *            proxy/port. This parameter replaces any default
	 *            WebServiceFeatures for the proxy/port maintained in the WSDL.
	 *            Supported features not in the
	 *            <code>features</code> parameter will have their
	 *            default values.
	 * @return returns SmsGatewayHttpGet
	 */
	@WebEndpoint(name = "sms_gatewayHttpGet")
	public SmsGatewayHttpGet getSmsGatewayHttpGet(WebServiceFeature... features) {
		return super.getPort(new QName("http://tempuri.org/", "sms_gatewayHttpGet"), SmsGatewayHttpGet.class,
				features);
	}

	/**
	 * 
	 * @return returns SmsGatewayHttpPost
	 */
	@WebEndpoint(name = "sms_gatewayHttpPost")
	public SmsGatewayHttpPost getSmsGatewayHttpPost() {
		return super.getPort(new QName("http://tempuri.org/", "sms_gatewayHttpPost"), SmsGatewayHttpPost.class);
	}

	/**
	 * 
	 * @param features
	 *            A list of {@link javax.xml.ws.WebServiceFeature} to configure the
	 *            proxy/port. This parameter replaces any default
	 *            WebServiceFeatures for the proxy/port maintained in the WSDL.
	 *            Supported features not in the
	 *            <code>features</code> parameter will have their
	 *            default values.
	 * @return returns SmsGatewayHttpPost
	 */
	@WebEndpoint(name = "sms_gatewayHttpPost")
	public SmsGatewayHttpPost getSmsGatewayHttpPost(WebServiceFeature... features) {
		return super.getPort(new QName("http://tempuri.org/", "sms_gatewayHttpPost"), SmsGatewayHttpPost.class,
				features);
	}

	private static URL __getWsdlLocation() {
		if (SMSGATEWAY_EXCEPTION != null) {
			throw SMSGATEWAY_EXCEPTION;
		}
		return SMSGATEWAY_WSDL_LOCATION;
	}

}
