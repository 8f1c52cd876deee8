/*
 * Clamps a value into the inclusive range low to high for four numeric types; when low exceeds
 * high the result is always low, because max is applied last.
 */
package net.dratatix.minimaleffort.math;

public class MathUtil
{	
	public static double clamp(double val, double low, double high)
	{
		return Math.max(Math.min(val, high), low);
	}
	
	public static float clamp(float val, float low, float high)
	{
		return Math.max(Math.min(val, high), low);
	}
	
	public static int clamp(int val, int low, int high)
	{
		return Math.max(Math.min(val, high), low);
	}
	
	public static long clamp(long val, long low, long high)
	{
		return Math.max(Math.min(val, high), low);
	}
}
