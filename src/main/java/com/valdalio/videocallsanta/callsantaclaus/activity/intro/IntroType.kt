/*
 * Declares two intro kinds, DEFAULT and ADS, as plain constants.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.intro

enum class IntroType {
    DEFAULT, ADS
}
