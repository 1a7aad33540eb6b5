/*
 * Marks each letter list row as a real theme (DEFAULT) or a native-ad slot (ADS); the adapter
 * picks its layout from this value.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.letter

enum class LetterType {
    DEFAULT , ADS
}
