/*
 * Stand-in for the Tencent TRTC SDK's TRTCCloudDef (a cloud voice service whose native libraries
 * can't load on this JVM): only the type the app names, the volume report of one speaker.
 */
package com.tencent.trtc

class TRTCCloudDef {

    class TRTCVolumeInfo {
        var userId: String? = null
        var volume: Int = 0
    }
}
