// Stand-in for the Performance Monitoring Kotlin extension (firebase-perf-ktx, not served): the
// Firebase.performance accessor of the stand-in FirebasePerformance.
package com.google.firebase.perf.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.FirebasePerformance

val Firebase.performance: FirebasePerformance
    get() = FirebasePerformance.getInstance()
