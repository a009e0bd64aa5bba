/*
 * Plain record of one queue-number listing, read through its public fields; its id, counts and
 * times are kept as strings.
 */
package com.ralreno.btl.data;

/** A posted queue-number order (排号), as the lists read it. */
public class PhOrderInfo {
    public String orderPhInfoId;
    public String name;
    public String usname;
    /** The poster's user id (JSON "user"). */
    public int userId;
    public int headId;
    public String createdAt;
    /** Table size "0".."3" (CWTYPE). */
    public String type;
    /**
     * YwcOrdersCallback builds "B12" from the same JSON keys: type "1" and number "12".
     */
    public String number;
    /** Number of bidders. */
    public String jingjiarenshu;
    /** "0" electronic ticket, else paper. */
    public String judegType;
    /** Milliseconds left. */
    public String sytime;
    /** Metres. */
    public String nowDistance;
    /** The three highest bidders (JSON "oneuser", "twouser", "threeuser"). */
    public String firstUser;
    public String secondUser;
    public String thirdUser;
    public int userstate;
}
