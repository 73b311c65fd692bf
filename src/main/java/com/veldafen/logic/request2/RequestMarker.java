package com.veldafen.logic.request2;

/**
 * Empty package-private type with no fields or methods.
 */
class RequestMarker {
}
