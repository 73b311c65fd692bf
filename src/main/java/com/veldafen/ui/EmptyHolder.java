/*
 * Declares a package-private class with no members.
 */
package com.veldafen.ui;

class EmptyHolder {
}
