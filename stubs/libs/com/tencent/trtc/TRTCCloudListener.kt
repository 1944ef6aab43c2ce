/*
 * Stand-in for the Tencent TRTC SDK's TRTCCloudListener (a cloud voice service whose native
 * libraries can't load on this JVM): only the callback the app hears, the volume report.
 */
package com.tencent.trtc

abstract class TRTCCloudListener {

    /** Who speaks and how loud (0..100); an empty userId is the own user. */
    open fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>, totalVolume: Int) {
    }
}
