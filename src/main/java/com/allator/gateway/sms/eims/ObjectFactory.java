package com.allator.gateway.sms.eims;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.allator.gateway.sms.eims package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _DataSet_QNAME = new QName("http://tempuri.org/", "DataSet");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.allator.gateway.sms.eims
	 * 
	 */
	public ObjectFactory() {

	}

	/**
	 * Create an instance of {@link QueryBalanceResponse }
	 * 
	 */
	public QueryBalanceResponse createQueryBalanceResponse() {
		return new QueryBalanceResponse();
	}

	/**
	 * Create an instance of {@link SMSReceiveResponse }
	 * 
	 */
	public SMSReceiveResponse createSMSReceiveResponse() {
		return new SMSReceiveResponse();
	}

	/**
	 * Create an instance of {@link SMSReceive }
	 * 
	 */
	public SMSReceive createSMSReceive() {
		return new SMSReceive();
	}

	/**
	 * Create an instance of {@link QueryBalance }
	 * 
	 */
	public QueryBalance createQueryBalance() {
		return new QueryBalance();
	}

	/**
	 * Create an instance of {@link DataSet }
	 * 
	 */
	public DataSet createDataSet() {
		return new DataSet();
	}

	/**
	 * Create an instance of
	 * {@link QueryBalanceResponse.QueryBalanceResult }
	 * 
	 */
	public QueryBalanceResponse.QueryBalanceResult createQueryBalanceResponseQueryBalanceResult() {
		return new QueryBalanceResponse.QueryBalanceResult();
	}

	/**
	 * Create an instance of {@link SMSReceiveResponse.SMSReceiveResult }
	 * 
	 */
	public SMSReceiveResponse.SMSReceiveResult createSMSReceiveResponseSMSReceiveResult() {
		return new SMSReceiveResponse.SMSReceiveResult();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DataSet }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "http://tempuri.org/", name = "DataSet")
	public JAXBElement<DataSet> createDataSet(DataSet value) {
		return new JAXBElement<DataSet>(_DataSet_QNAME, DataSet.class, null, value);
	}

}
