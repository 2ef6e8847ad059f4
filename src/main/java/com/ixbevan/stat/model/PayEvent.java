/*
 * Holds one payment as immutable fields and renders it as a JSON string. Every public overload
 * goes through the private all-field constructor. Overloads with an int right after cash (or after
 * cashType) and then source record coins bought, setting number to 0 and props to null; those with
 * an int and then a String record a number of props and set coin to 0. cashType, level and rank
 * stay null unless given.
 */
package com.ixbevan.stat.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment: cash of a type for coins or for a number of props, its source, the payer's level
 * and rank.
 */
public class PayEvent {
    public final int cash;
    public final String cashType;
    public final int coin;
    public final int number;
    public final String props;
    public final int source;
    public final String level;
    public final String rank;

    private PayEvent(int cash, String cashType, int coin, int number, String props, int source, String level, String rank) {
        this.cash = cash;
        this.cashType = cashType;
        this.coin = coin;
        this.number = number;
        this.props = props;
        this.source = source;
        this.level = level;
        this.rank = rank;
    }

    public PayEvent(int cash, int coin, int source) {
        this(cash, null, coin, 0, null, source, null, null);
    }

    public PayEvent(int cash, int coin, int source, String level, String rank) {
        this(cash, null, coin, 0, null, source, level, rank);
    }

    public PayEvent(int cash, int number, String props, int source) {
        this(cash, null, 0, number, props, source, null, null);
    }

    public PayEvent(int cash, int number, String props, int source, String level, String rank) {
        this(cash, null, 0, number, props, source, level, rank);
    }

    /**
     * (cash, cashType, coin, source) and (cash, number, props, source) differ only in which of the
     * second and third arguments is the String, so argument types alone pick coins or props.
     */
    public PayEvent(int cash, String cashType, int coin, int source) {
        this(cash, cashType, coin, 0, null, source, null, null);
    }

    public PayEvent(int cash, String cashType, int coin, int source, String level, String rank) {
        this(cash, cashType, coin, 0, null, source, level, rank);
    }

    public PayEvent(int cash, String cashType, int number, String props, int source) {
        this(cash, cashType, 0, number, props, source, null, null);
    }

    public PayEvent(int cash, String cashType, int number, String props, int source, String level, String rank) {
        this(cash, cashType, 0, number, props, source, level, rank);
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            // number and coin are always written, one of them as 0, while null strings are left
            // out by org.json.
            obj.put("cash", cash).put("cashType", cashType).put("coin", coin).put("number", number)
                    .put("props", props).put("source", source).put("level", level).put("rank", rank);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
