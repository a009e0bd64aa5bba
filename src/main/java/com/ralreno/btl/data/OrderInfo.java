/*
 * Plain record of one parking-spot listing, read through its public fields. Two tags read "a|b|";
 * a split on a literal '|' turns that into both tags, because Java's split drops the trailing
 * empty item.
 */
package com.ralreno.btl.data;

/** A posted parking-spot order (车位), as the car lists read it. */
public class OrderInfo {
    public int orderInfoId;
    public int user;
    /** Shop name. */
    public String name;
    public String startDate;
    /** Highlight tags, each followed by '|' (JSON "Id"). */
    public String tags;
    /** Spot level "0".."2" (CHETYPE). */
    public String type;
    /** Street (JSON "wz"). */
    public String street;
    /** District (JSON "qu"). */
    public String district;
    /** Metres. */
    public String nowDistance;
    /** Milliseconds left (JSON "sytime"). */
    public String remainingTime;
    /** 1-6 male, 7-12 female avatars. */
    public int headId;
    public String usname;
    public int lookNumber;
    public String carColor;
    public String carType;
    public String carNumber;
}
