/*
 * Orders name-value pairs by name so that signParams hashes them in a fixed order.
 */
package com.valvafen.logic.impl.request;

import java.util.Comparator;

import org.apache.http.NameValuePair;

class NameValueComparator implements Comparator {

    final BaseRequest owner;

    NameValueComparator(BaseRequest request) {
        owner = request;
    }

    @Override
    public int compare(Object s1, Object s2) {
        return compareNames((NameValuePair) s1, (NameValuePair) s2);
    }

    /**
     * Uses String.compareTo, which orders by UTF-16 code units, so "Z" sorts before "a". Pairs
     * with equal names keep their insertion order because Collections.sort is stable.
     */
    public int compareNames(NameValuePair s1, NameValuePair s2) {
        return s1.getName().compareTo(s2.getName());
    }
}
