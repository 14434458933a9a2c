/*
 * Holds one mutable Int message value as a standalone object.
 */
package com.syvavel.ningxia.event

class StartFragmentEvent(var message:Int)
