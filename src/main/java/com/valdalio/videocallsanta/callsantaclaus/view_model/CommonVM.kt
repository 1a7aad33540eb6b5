/*
 * Declares an empty ViewModel with no state or methods.
 */
package com.valdalio.videocallsanta.callsantaclaus.view_model

import androidx.lifecycle.ViewModel

class CommonVM : ViewModel() {
}
