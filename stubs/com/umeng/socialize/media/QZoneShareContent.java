package com.umeng.socialize.media;

/** Stand-in for the Umeng share SDK's {@code QZoneShareContent}: the content of a QZone share. */
public class QZoneShareContent extends BaseShareContent {
}
