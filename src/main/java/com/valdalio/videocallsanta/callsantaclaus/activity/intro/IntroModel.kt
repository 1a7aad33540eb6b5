/*
 * Holds one onboarding page: drawable and string resource ids, plus the type that selects its view
 * holder.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.intro

class IntroModel(val image: Int, val title: Int, val content: Int, val type: IntroType)
