// Mux stand-in (not served): keeps its fields.
package com.mux.stats.sdk.core.model;

public class CustomerVideoData {
  private String videoTitle, videoId, videoVariantId;
  public void setVideoTitle(String title) { videoTitle = title; }
  public String getVideoTitle() { return videoTitle; }
  public void setVideoId(String id) { videoId = id; }
  public String getVideoId() { return videoId; }
  public void setVideoVariantId(String id) { videoVariantId = id; }
  public String getVideoVariantId() { return videoVariantId; }
}
