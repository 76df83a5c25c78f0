/* Stand-in for ExoPlayer's LoadControl. */
package com.google.android.exoplayer2;

public interface LoadControl {
}
