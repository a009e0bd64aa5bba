/*
 * Plain data holder for one message; only its type is kept.
 */
package com.ralreno.btl.data;

/** A message in "my messages". */
public class MessageInfo {
    public String type;
}
