/*
 * Checks rounding and truncation to a number of places, including negative places and negative
 * values, along with a few math helpers.
 */
package com.mimevex.plsql.runtime.functions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumericFunctionsTest
{
	@Test
	public void convertedCodeComputesNumbers()
	{
		assertEquals(3.14, NumericFunctions.round(3.14159, 2), 1e-9);
		// Truncation drops the digits without rounding: 2.57 becomes 2.5.
		assertEquals(2.5, NumericFunctions.trunc(2.57, 1), 1e-9);
		assertEquals(-1, NumericFunctions.sign(-0.5));
		assertEquals(3.0, NumericFunctions.Log(2, 8), 1e-9);
		assertEquals(1.0, NumericFunctions.cosh(0), 0);
	}

	@Test
	public void negativePlacesAndNegativeNumbers()
	{
		assertEquals(-2.5, NumericFunctions.trunc(-2.57, 1), 1e-9);
		assertEquals(1200.0, NumericFunctions.round(1234, -2), 0);
		// The places -2.7 act as -2, and 1250 rounds its tens up to 1300.
		assertEquals(1300.0, NumericFunctions.round(1250.0, -2.7), 0);
		assertEquals(1200.0, NumericFunctions.trunc(1250, -2), 0);
		// The half of -2.5 goes toward positive, giving -2.0.
		assertEquals(-2.0, NumericFunctions.round(-2.5), 0);
		// Truncation goes toward zero, and an int is returned.
		assertEquals(-2, NumericFunctions.trunc(-2.9));
	}

	@Test
	public void largeValuesKeepTheirDigits()
	{
		assertEquals(12345678.123, NumericFunctions.round(12345678.1234, 3), 1e-6);
		assertEquals(12345678.123, NumericFunctions.trunc(12345678.1239, 3), 1e-6);
	}
}
