/**
 * Puts all JAXB elements of this package in the tempuri namespace and makes local elements
 * namespace-qualified.
 */
@javax.xml.bind.annotation.XmlSchema(namespace = "http://tempuri.org/", elementFormDefault = javax.xml.bind.annotation.XmlNsForm.QUALIFIED)
package com.allator.gateway.sms.eims;
