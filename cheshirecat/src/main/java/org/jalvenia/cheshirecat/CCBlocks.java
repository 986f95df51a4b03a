package org.jalvenia.cheshirecat;

import org.jalvenia.cheshirecat.block.AlanBlock;

/**
 * Handles the block creation and registration.
 */
public class CCBlocks
{
	/**
	 * Hook so the proxy can call block setup alongside item setup; blocks are created here.
	 */
	public static void preinit()
	{
		new AlanBlock();
	}
	public static void init()
	{
	}
}
