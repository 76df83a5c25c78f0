/* Stand-in for ExoPlayer's LoadControl (obfuscated k). */
package com.google.android.exoplayer2;

public interface k {
}
