package com.lantavex.bike.menu.model;

/**
 * Row type of PlatformAnnouncementAdapter, which binds no field of it.
 */
public class PlatformAnnouncementModel {
}
