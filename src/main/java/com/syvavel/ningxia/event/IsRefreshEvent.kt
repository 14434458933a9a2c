/*
 * Holds one mutable Boolean message value as a standalone object.
 */
package com.syvavel.ningxia.event

class IsRefreshEvent(var message:Boolean)
