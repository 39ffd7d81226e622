package com.talvatia.pay.saas.utils

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings

/**
 * One run of location updates from the device's GPS and network providers, while a screen is in
 * front: start, then fixes (or an error, or the settings screen to turn location on) go to the
 * listener until stop. The latest fix is kept with the time it was taken.
 */
class AppLocationSession(context: Context, private val listener: Listener) {

    interface Listener {
        fun onLocationChanged(fix: Fix)
        fun onLocationError(error: Error)
        fun onLocationSettingsResolutionRequired(resolution: PendingIntent)
    }

    enum class Error {
        GOOGLE_SERVICES_UNAVAILABLE,
        /** Location is on, but neither the GPS nor the network provider is there. */
        NO_PROVIDER,
        /** The location permission was withdrawn. */
        PERMISSION_DENIED,
    }

    class Fix(val location: Location, val address: String?)

    private val appContext = context.applicationContext
    private val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var lastFix: Fix? = null
    private val updates = LocationListener { location ->
        val fix = Fix(location, null)
        lastFix = fix
        listener.onLocationChanged(fix)
    }

    @SuppressLint("MissingPermission")
    fun start() {
        if (!locationManager.isLocationEnabled) {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            listener.onLocationSettingsResolutionRequired(
                PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            )
            return
        }
        val providers = locationManager.getProviders(true)
            .filter { it == LocationManager.GPS_PROVIDER || it == LocationManager.NETWORK_PROVIDER }
        if (providers.isEmpty()) {
            listener.onLocationError(Error.NO_PROVIDER)
            return
        }
        try {
            for (provider in providers) {
                locationManager.requestLocationUpdates(provider, 1000L, 0f, updates, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            listener.onLocationError(Error.PERMISSION_DENIED)
        }
    }

    fun stop() {
        locationManager.removeUpdates(updates)
    }

    /** The latest fix if it was taken at most maxAgeMs ago, else null. */
    fun getFreshFix(maxAgeMs: Long): Fix? {
        val fix = lastFix ?: return null
        val ageMs = (SystemClock.elapsedRealtimeNanos() - fix.location.elapsedRealtimeNanos) / 1_000_000
        return if (ageMs <= maxAgeMs) fix else null
    }
}
