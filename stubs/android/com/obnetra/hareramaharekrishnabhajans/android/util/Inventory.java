/*
 * Part of the Play in-app billing stand-in (see IabHelper): the items the user owns.
 * The stand-in's inventory owns nothing.
 */
package com.obnetra.hareramaharekrishnabhajans.android.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        // Always null here: nothing ever fills this map.
        return purchases.get(sku);
    }
}
