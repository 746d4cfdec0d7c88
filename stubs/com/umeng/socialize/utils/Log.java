// Stand-in for Umeng share (com.umeng.socialize.utils), a plain stand-in written for this project:
// the share stand-in logs (tag "UMShare") only while LOG is true.
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = true;
}
