/*
 * Declares an empty public class with no fields or methods.
 */
package com.veldafen.logic.patrol;

public class PatrolHelper {

}
