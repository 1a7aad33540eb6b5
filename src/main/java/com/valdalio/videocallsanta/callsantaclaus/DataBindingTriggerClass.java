/*
 * Empty public class with no members; its unused warnings are suppressed.
 */
package com.valdalio.videocallsanta.callsantaclaus;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {}
