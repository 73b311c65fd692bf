package com.veldafen.logic;

/**
 * Package-private class declaring no fields, methods or constructors.
 */
class Placeholder2 {
}
