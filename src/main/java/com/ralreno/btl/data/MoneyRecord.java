/*
 * Plain holder for one withdrawal record; all fields are public and set directly.
 */
package com.ralreno.btl.data;

/** A withdrawal record. */
public class MoneyRecord {
    public String createdAt;
    public double sums;
    public int state;
    /** First four characters of the bank name, "****" and the card's last four digits. */
    public String bankInfo;
}
