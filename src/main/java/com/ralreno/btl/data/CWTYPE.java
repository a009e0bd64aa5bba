/*
 * Sent by ordinal; YwcOrdersCallback turns ordinals 0 to 3 into prefixes A to D.
 */
package com.ralreno.btl.data;

/** Table size of a queue number; the ordinal is sent (res_ph_type_A..D). */
public enum CWTYPE {
    XZ, ZZ, DZ, TD
}
