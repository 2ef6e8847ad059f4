/*
 * Pairs a price multiplier with display text for one online provider; the pay methods multiply the
 * order price by discount unless it is 0.
 */
package com.galvivia.pay.strategy;

public class Discount {
    public double discount;
    public String text;
    
    public Discount(double d, String t) {
        this.discount = d;
        this.text = t;
    }
   
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("discount=").append(discount).append(", ").append("text=").append(text);
        return sb.toString();
    }
}
