package org.jalvenia.cheshirecat;

/**
 * Client-side proxy. CommonProxy already does the client-only work when the side is CLIENT.
 */
public class ClientProxy extends CommonProxy
{
}
