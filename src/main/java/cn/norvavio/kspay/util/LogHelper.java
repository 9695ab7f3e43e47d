/*
 * Both logging methods have empty bodies, so calls compile but write nothing.
 */
package cn.norvavio.kspay.util;

public final class LogHelper
{
	public static void logInfo(String Tag, String message)
	{
	}
	
	public static void logWarn(String Tag, String message)
	{
	}
}
