/*
 * Spot levels are sent by ordinal, so their order must not change.
 */
package com.ralreno.btl.data;

/** Level of a parking spot; the ordinal is sent (res_cw_type_A..C). */
public enum CHETYPE {
    DM, DX1, DX2
}
