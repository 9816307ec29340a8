package com.cylaria.xhlx.model;

/**
 * Marker interface with no methods; MainModel is its only implementation.
 */
public interface IMianModel {
}
