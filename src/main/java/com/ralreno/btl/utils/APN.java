/*
 * NO_NETWORK also covers a network that exists but isn't connected.
 */
package com.ralreno.btl.utils;

/**
 * The kind of network the device is on, as NetworkUtils last saw it.
 */
public enum APN {
    NO_NETWORK, WIFI, MOBILE
}
