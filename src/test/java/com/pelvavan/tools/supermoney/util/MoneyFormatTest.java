package com.pelvavan.tools.supermoney.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoneyFormatTest {

    @Test
    public void roundsHalfUpToCents() {
        assertEquals(2.68, MoneyFormat.round(2.675), 0);
        assertEquals(-1.01, MoneyFormat.round(-1.005), 0);
        assertEquals(0.3, MoneyFormat.roundMoney(0.1 + 0.2), 0);
    }

    @Test
    public void formatsForLedgerAndTotals() {
        assertEquals("12.5", MoneyFormat.format(12.50));
        assertEquals("12", MoneyFormat.format(12.004));
        assertEquals("1,234.50", MoneyFormat.formatMoney(1234.5));
    }

    @Test
    public void showsPadInputAsTyped() {
        assertEquals("5.", MoneyFormat.formatInput(new StringBuilder("5.")));
        assertEquals("10000000", MoneyFormat.formatInput(new StringBuilder("1.0E7")));
    }
}
