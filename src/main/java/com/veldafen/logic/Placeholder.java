/*
 * Declares an empty public class with no members and no behavior.
 */
package com.veldafen.logic;

public class Placeholder
{
}
