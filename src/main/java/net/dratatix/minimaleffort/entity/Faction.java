package net.dratatix.minimaleffort.entity;

/**
 * Represents which side a given party is on with respect to another party
 *
 */
public enum Faction {
	/**
	 * Entity starts every instance as NEUTRAL unless a subclass changes it.
	 */
	FRIEND, NEUTRAL, ENEMY;
	
	//TODO Define friends and enemies
}
