package com.solvador.videos.event;

/**
 * Posted when the info row of the video screen is tapped: the shown video is to be played.
 */
public class VideoInfoTapEvent {
    public VideoInfoTapEvent() {
    }
}
