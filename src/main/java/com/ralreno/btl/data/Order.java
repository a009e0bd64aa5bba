/*
 * Plain record shared by both order kinds. YwcOrdersCallback fills it from either JSON list and
 * gives some fields a different meaning for each kind.
 */
package com.ralreno.btl.data;

import java.io.Serializable;

/** An order of the user's own (posted or taken), of either kind; PayActivity gets it as an extra. */
public class Order implements Serializable {
    /** 0 parking-spot order, 1 queue-number order. */
    public int type;
    public int ispay;
    public int user;
    /** orderPhInfoId of a queue-number order, orderInfoId of a parking-spot order. */
    public int id;
    public int lookNo;
    public double earn;
    public String name;
    public String posttime;
    /** Milliseconds left. */
    public String leftTime;
    /**
     * For a queue-number order it is the size letter plus the number, e.g. "B12"; for a
     * parking-spot order it is the district, the qu string and the street.
     */
    public String address;
    /**
     * Holds the bidder count of a queue-number order, or the view count as text for a parking-spot
     * order.
     */
    public String presonNo;
    /** "0" electronic ticket, else paper. */
    public String judegtype;
    public String postername;
    public String lxfs;
    public String image;
    public String carcolor;
    public String cartype;
    public String carnumber;
    /** Spot level "0".."2" (CHETYPE). */
    public String addresstype;
}
