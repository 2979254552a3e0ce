package com.lantavex.bike.menu.model;

/**
 * Row type of SystemMessageAdapter, which binds no field of it.
 */
public class SystemMessageModel {
}
