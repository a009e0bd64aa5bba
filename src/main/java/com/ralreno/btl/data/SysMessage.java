/*
 * Plain holder for one system notice's title, time and text.
 */
package com.ralreno.btl.data;

/** A system notice. */
public class SysMessage {
    public String title;
    public String createdAt;
    public String content;
}
