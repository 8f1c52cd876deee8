/*
 * Declares an empty class with no fields or methods.
 */
package net.dratatix.minimaleffort.world;

public class Backdrop {

}
