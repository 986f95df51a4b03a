package org.jalvenia.cheshirecat;

/**
 * Handles the block creation and registration.
 */
public class CCBlocks
{
	/**
	 * Empty hook so the proxy can call block setup alongside item setup; add block creation here.
	 */
	public static void preinit()
	{
	}
	public static void init()
	{
	}
}
