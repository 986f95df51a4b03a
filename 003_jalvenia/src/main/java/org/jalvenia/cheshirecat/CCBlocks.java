package org.jalvenia.cheshirecat;

import org.jalvenia.cheshirecat.block.AlanBlock;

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
		new AlanBlock();
	}
	public static void init()
	{
	}
}
