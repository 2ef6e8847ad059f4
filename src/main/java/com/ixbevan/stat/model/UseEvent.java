/*
 * Records an item used with the same fields and JSON form as BuyEvent, through its protected
 * all-field constructor. None of its overloads takes a payment method, so method is always null
 * and left out of the JSON, and every overload sets coin from its argument.
 */
package com.ixbevan.stat.model;

/**
 * An item used: its name, type and number, worth coins of a type, at a level.
 */
public class UseEvent extends BuyEvent {

    public UseEvent(String name, int number, int coin) {
        super(name, null, number, null, coin, null, null);
    }

    public UseEvent(String name, int number, int coin, String level) {
        super(name, null, number, null, coin, null, level);
    }

    public UseEvent(String name, int number, String coinType, int coin) {
        super(name, null, number, coinType, coin, null, null);
    }

    public UseEvent(String name, int number, String coinType, int coin, String level) {
        super(name, null, number, coinType, coin, null, level);
    }

    /**
     * Constructors are not inherited, and no (name, type, number, String) overload exists here, so
     * a call shaped like a method payment does not compile for UseEvent.
     */
    public UseEvent(String name, String type, int number, int coin) {
        super(name, type, number, null, coin, null, null);
    }

    public UseEvent(String name, String type, int number, int coin, String level) {
        super(name, type, number, null, coin, null, level);
    }

    public UseEvent(String name, String type, int number, String coinType, int coin) {
        super(name, type, number, coinType, coin, null, null);
    }

    public UseEvent(String name, String type, int number, String coinType, int coin, String level) {
        super(name, type, number, coinType, coin, null, level);
    }
}
