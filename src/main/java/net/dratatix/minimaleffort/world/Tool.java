/*
 * Lists eight tool kinds, with NOTHING first at ordinal zero.
 */
package net.dratatix.minimaleffort.world;

public enum Tool {
	
	NOTHING,
	BOMB,
	WRENCH,
	HAMMER,
	STUN,
	SHIELD,
	LURE,
	BLOCK

}
