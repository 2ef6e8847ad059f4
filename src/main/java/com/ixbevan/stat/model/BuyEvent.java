/*
 * Holds one purchase as immutable public fields and renders it as a JSON object string. Each
 * public constructor fills some of the fields and passes null for the rest through the protected
 * all-field constructor, which UseEvent also calls. Overloads that take a payment method set coin
 * to 0, and all the others leave method null.
 */
package com.ixbevan.stat.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item bought: its name, type and number, paid with coins of a type or by a method, at a level.
 */
public class BuyEvent {
    public final String name;
    public final String type;
    public final int number;
    public final String coinType;
    public final int coin;
    public final String method;
    public final String level;

    protected BuyEvent(String name, String type, int number, String coinType, int coin, String method, String level) {
        this.name = name;
        this.type = type;
        this.number = number;
        this.coinType = coinType;
        this.coin = coin;
        this.method = method;
        this.level = level;
    }

    public BuyEvent(String name, int number, int coin) {
        this(name, null, number, null, coin, null, null);
    }

    public BuyEvent(String name, int number, int coin, String level) {
        this(name, null, number, null, coin, null, level);
    }

    public BuyEvent(String name, int number, String method) {
        this(name, null, number, null, 0, method, null);
    }

    /**
     * Shares the (name, number, String, ...) shape with the method overloads: a trailing int makes
     * the String a coin type, while a trailing String or nothing makes it a method.
     */
    public BuyEvent(String name, int number, String coinType, int coin) {
        this(name, null, number, coinType, coin, null, null);
    }

    public BuyEvent(String name, int number, String coinType, int coin, String level) {
        this(name, null, number, coinType, coin, null, level);
    }

    public BuyEvent(String name, int number, String method, String level) {
        this(name, null, number, null, 0, method, level);
    }

    public BuyEvent(String name, String type, int number, int coin) {
        this(name, type, number, null, coin, null, null);
    }

    public BuyEvent(String name, String type, int number, int coin, String level) {
        this(name, type, number, null, coin, null, level);
    }

    /**
     * With a type given, a lone String after number is a method; adding an int after it selects
     * the coin-type overload below.
     */
    public BuyEvent(String name, String type, int number, String method) {
        this(name, type, number, null, 0, method, null);
    }

    public BuyEvent(String name, String type, int number, String coinType, int coin) {
        this(name, type, number, coinType, coin, null, null);
    }

    public BuyEvent(String name, String type, int number, String coinType, int coin, String level) {
        this(name, type, number, coinType, coin, null, level);
    }

    public BuyEvent(String name, String type, int number, String method, String level) {
        this(name, type, number, null, 0, method, level);
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so unset strings are left out, while
            // number and coin are always written, coin as 0 for method payments.
            obj.put("name", name).put("type", type).put("number", number).put("coinType", coinType)
                    .put("coin", coin).put("method", method).put("level", level);
        } catch (JSONException e) {
            // A failed put is only printed, and the object built so far is still returned.
            e.printStackTrace();
        }
        return obj.toString();
    }
}
