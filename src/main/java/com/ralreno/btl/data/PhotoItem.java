/*
 * Plain holder of one photo's file path on the device.
 */
package com.ralreno.btl.data;

/** A photo on the device. */
public class PhotoItem {
    public String path;
}
