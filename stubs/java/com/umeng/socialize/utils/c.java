package com.umeng.socialize.utils;

/**
 * Stand-in for the UMeng share SDK's log switch (short name com.umeng.socialize.utils.c;
 * {@code d} turns the SDK's debug log on or off).
 */
public class c {

    public static boolean d = true;
}
