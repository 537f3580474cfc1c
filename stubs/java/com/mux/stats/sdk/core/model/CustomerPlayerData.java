// Mux stand-in (not served): keeps its fields.
package com.mux.stats.sdk.core.model;

public class CustomerPlayerData {
  private String environmentKey, viewerUserId, subPropertyId;
  public void setEnvironmentKey(String key) { environmentKey = key; }
  public String getEnvironmentKey() { return environmentKey; }
  public void setViewerUserId(String id) { viewerUserId = id; }
  public String getViewerUserId() { return viewerUserId; }
  public void setSubPropertyId(String id) { subPropertyId = id; }
  public String getSubPropertyId() { return subPropertyId; }
}
