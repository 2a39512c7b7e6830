/*
 * Declares PingYinUtil as a public class with no fields or methods.
 */
package cn.zenvolin.stats.app.ui.util;

public class PingYinUtil
{

}
