/*
 * Declares an empty package-private class with no members.
 */
package com.veldafen.logic;

class EmptyMarker { }
