/*
 * Calls invokeHelloWorldWS directly. A known method returns its result text (JSON for
 * wsAppGetAbout, the plain string true for wsSongAddInFavourite), while an unknown method or an
 * unreachable service returns text beginning "Error occured" rather than throwing.
 */
package com.obnetra.hareramaharekrishnabhajans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** J20: the SOAP call that every job goes through. */
public class WebServiceTest extends AppTest {

    @Test
    public void aCallReturnsTheMethodsResultText() throws Exception {
        String about = webservice.invokeHelloWorldWS("{appDevId:34}", "wsAppGetAbout", "json");
        assertTrue(new JSONObject(about).getJSONArray("Result").getJSONObject(0).getString("appAbout")
                .startsWith("A small collection"));
        String user = givenUser();
        assertEquals("true", webservice.invokeHelloWorldWS("{songId:3,userId:" + user + ",flag:true}", "wsSongAddInFavourite", "json"));
    }

    @Test
    public void aFaultOrAnUnreachableServiceReturnsTheErrorText() throws Exception {
        assertTrue(webservice.invokeHelloWorldWS("{appDevId:34}", "wsNoSuchMethod", "json").startsWith("Error occured"));
        // The same call that succeeded above must return the error text while the service cannot
        // be reached.
        whileUnreachable(() -> assertTrue(
                webservice.invokeHelloWorldWS("{appDevId:34}", "wsAppGetAbout", "json").startsWith("Error occured")));
    }
}
