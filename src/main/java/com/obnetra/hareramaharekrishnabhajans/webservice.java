/*
 * Makes one SOAP 1.1 call to a fixed endpoint, sending a single string parameter and returning the
 * response as text. Callers choose the web method and the parameter name; the SOAP action is
 * SOAP_ACTION followed by the method name. Every failure comes back as a returned string starting
 * with "Error occured" instead of an exception, so callers have to detect it themselves.
 */
package com.obnetra.hareramaharekrishnabhajans;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class webservice {
    private static String NAMESPACE = "http://webservice.example/";
    private static String URL = "http://musicappwebservice.dev05.webservice.example/musicappservice.asmx";
    private static String SOAP_ACTION = "http://webservice.example/";

    public static String invokeHelloWorldWS(String paramval, String webMethName, String paramname) {
        try {
            SoapObject request = new SoapObject(NAMESPACE, webMethName);
            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName(paramname);
            propertyInfo.setValue(paramval);
            propertyInfo.setType(String.class);
            request.addProperty(propertyInfo);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // Makes ksoap2 encode the request the way ASP.NET services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            try {
                androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);
                // A response that isn't a SoapPrimitive throws ClassCastException here, and the
                // inner catch turns it into an error string.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                return response.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "Error occured" + e.getMessage();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return "Error occured" + e2.getMessage();
        }
    }
}
