/*
 * A plain holder filled field by field; both fields start null.
 */
package com.ralreno.btl.data;

/** A highlight tag of a parking spot (array liandian): its index as id and its text. */
public class CarTag {
    public String id;
    public String name;
}
