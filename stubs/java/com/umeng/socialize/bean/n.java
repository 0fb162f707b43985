package com.umeng.socialize.bean;

/**
 * Stand-in for the share SDK's response bean, which is not served: ShareHelper hands one to
 * SnsPostListener.a(int, n), and no caller reads it.
 */
public class n {
}
