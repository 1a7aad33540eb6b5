/*
 * Groups three read-only integers, question, answer and type, into one plain object.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.chat.model

class QuestionAnswer(
    val question: Int,
    val answer: Int,
    val type: Int,
)
