package com.mimevex.plsql.runtime;

/**
 * This class contains methods to get the Oracle specific value type.
 */
public class Decimal {

    public Decimal() {
	value = 0.0;
    }

    public Decimal(double value) {
	this.value = value;
    }

    public int getValue() {
	return (int)java.lang.Math.round(value);
    }

    public double value;
}
